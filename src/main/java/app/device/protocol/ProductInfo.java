/*
 * Plain holder of a Bluetooth type and a product type, both integers defaulting to 0, with a
 * toString such as ProductInfo{btType=1, productType=2}.
 */
package app.device.protocol;

public class ProductInfo {

    public int btType;

    public int productType;

    public int getBtType() {

        return this.btType;
    }

    public int getProductType() {

        return this.productType;
    }

    public void setBtType( int type ) {

        this.btType = type;
    }

    public void setProductType( int type ) {

        this.productType = type;
    }

    @Override
    public String toString() {

        return "ProductInfo{btType=" + this.btType + ", productType=" + this.productType + '}';
    }
}
