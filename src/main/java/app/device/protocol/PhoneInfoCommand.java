/*
 * Holds phone attributes as hex-digit strings and serialises the requested ones as TLV bytes. Most
 * encoders emit a tag, a length equal to half the stored hex length, and the stored value.
 * computeLength returns the byte total that writeTags puts for the same tag list, so a ByteBuffer
 * can be sized first and filled second. Both cover tags 1 to 14 and 16 to 18. Time, time zone,
 * Bluetooth type and health status come from their own methods as hex strings or integers.
 */
package app.device.protocol;

import com.altania.tdcommonmodel.application.BaseApplication;

import helper.ProductInfoProvider;
import haf.util.TlvUtil;
import log.Logger;
import codec.HexUtil;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PhoneInfoCommand {

    /**
     * Values are kept as hex digits rather than text, because the encoders append them verbatim. A
     * field must be set before its encoder runs, since a null value throws NullPointerException on
     * length().
     */
    public String networkOperator;

    public String phoneBrand;

    public String phoneModel;

    public String osVersion;

    public String romVersion;

    public String kernelVersion;

    public String region;

    public String language;

    public String buildNumber;

    public String uiVersion;

    public String country;

    public String imsi;

    public String serialNumber;

    public String deviceName;

    public String bluetoothName;

    public String macAddress;

    public String board;

    public String hardware;

    public String product;

    public String manufacturer;

    public String sdkVersion;

    public String bluetoothType;

    public String timestamp;

    public String timeZone;

    public String appVersion;

    public String handsetType;

    public String healthStatus;

    public void setBoard( String s ) {

        this.board = s;
    }

    public void setHardware( String s ) {

        this.hardware = s;
    }

    public void setProduct( String s ) {

        this.product = s;
    }

    public void setManufacturer( String s ) {

        this.manufacturer = s;
    }

    public void setSdkVersion( String s ) {

        this.sdkVersion = s;
    }

    public void setBluetoothType( String s ) {

        this.bluetoothType = s;
    }

    public void setTimestamp( String s ) {

        this.timestamp = s;
    }

    public void setTimeZone( String s ) {

        this.timeZone = s;
    }

    public void setAppVersion( String s ) {

        this.appVersion = s;
    }

    public void setHandsetType( String s ) {

        this.handsetType = s;
    }

    public void setHealthStatus( String s ) {

        this.healthStatus = s;
    }

    /**
     * setBrand and setPhoneBrand write the same field, as do setModel and setPhoneModel, and
     * setDevice and setDeviceName, so the last call of either pair wins.
     */
    public void setBrand( String s ) {

        this.phoneBrand = s;
    }

    public void setModel( String s ) {

        this.phoneModel = s;
    }

    public void setDevice( String s ) {

        this.deviceName = s;
    }

    public void setPhoneBrand( String s ) {

        this.phoneBrand = s;
    }

    public void setPhoneModel( String s ) {

        this.phoneModel = s;
    }

    public void setBluetoothName( String s ) {

        this.bluetoothName = s;
    }

    public void setOsVersion( String s ) {

        this.osVersion = s;
    }

    public void setImsi( String s ) {

        this.imsi = s;
    }

    public void setDeviceName( String s ) {

        this.deviceName = s;
    }

    public void setUiVersion( String s ) {

        this.uiVersion = s;
    }

    public void setKernelVersion( String s ) {

        this.kernelVersion = s;
    }

    public void setSerialNumber( String s ) {

        this.serialNumber = s;
    }

    public void setLanguage( String s ) {

        this.language = s;
    }

    public void setBuildNumber( String s ) {

        this.buildNumber = s;
    }

    public void setRegion( String s ) {

        this.region = s;
    }

    public void setCountry( String s ) {

        this.country = s;
    }

    public void setRomVersion( String s ) {

        this.romVersion = s;
    }

    public void setNetworkOperator( String s ) {

        this.networkOperator = s;
    }

    public void setMacAddress( String s ) {

        this.macAddress = s;
    }

    /**
     * Handles tags that writeTags does not match itself. Tag 15 and any unknown tag only log a
     * warning and write nothing, leaving the buffer position unchanged.
     */
    public final void writeExtendedTag( int tag, ByteBuffer byteBuffer ) {

        switch ( tag ) {
            case 14:
                byteBuffer.put( encodeSerialNumber() );
                break;

            case 16:
                byteBuffer.put( encodeUiVersion() );
                break;

            case 17:
                byteBuffer.put( encodeMacAddress() );
                break;

            case 18:
                byteBuffer.put( encodeEmpty() );
                break;

            default:
                Logger.warn( "PhoneInfo", "can't recognize tag" );
                break;
        }
    }

    /**
     * Writes each requested tag in list order, and a repeated tag is written again. The buffer
     * needs room for computeLength(tagList) bytes, or ByteBuffer.put throws
     * BufferOverflowException.
     */
    public void writeTags( List< Integer > tagList, ByteBuffer byteBuffer ) {

        for ( int tag : tagList ) {
            switch ( tag ) {
                case 1:
                    byteBuffer.put( encodePhoneBrand() );
                    break;

                case 2:
                    byteBuffer.put( encodePhoneModel() );
                    break;

                case 3:
                    byteBuffer.put( encodeOsVersion() );
                    break;

                case 4:
                    byteBuffer.put( encodeRomVersion() );
                    break;

                case 5:
                    byteBuffer.put( encodeKernelVersion() );
                    break;

                case 6:
                    byteBuffer.put( encodeBuildNumber() );
                    break;

                case 7:
                    byteBuffer.put( encodeLanguage() );
                    break;

                case 8:
                    byteBuffer.put( encodeRegion() );
                    break;

                case 9:
                    byteBuffer.put( encodeCountry() );
                    break;

                case 10:
                    byteBuffer.put( encodeNetworkOperator() );
                    break;

                case 11:
                    byteBuffer.put( encodeImsi() );
                    break;

                case 12:
                    byteBuffer.put( encodeDeviceName() );
                    break;

                case 13:
                    byteBuffer.put( encodeBluetoothName() );
                    break;

                default:
                    writeExtendedTag( tag, byteBuffer );
                    break;
            }
        }
    }

    /**
     * Sums the encoded sizes by calling each encoder, so the same fields must be set as for
     * writeTags. Unknown tags count 0, matching writeTags writing nothing for them. For example, a
     * brand of "0A0B0C" counts 2 + 3 = 5 bytes for tag 1.
     */
    public int computeLength( List< Integer > tagList ) {

        int length = 0;
        for ( int tag : tagList ) {
            int tagLength;
            switch ( tag ) {
                case 1:
                    tagLength = encodePhoneBrand().length;
                    break;
                case 2:
                    tagLength = encodePhoneModel().length;
                    break;
                case 3:
                    tagLength = encodeOsVersion().length;
                    break;
                case 4:
                    tagLength = encodeRomVersion().length;
                    break;
                case 5:
                    tagLength = encodeKernelVersion().length;
                    break;
                case 6:
                    tagLength = encodeBuildNumber().length;
                    break;
                case 7:
                    tagLength = encodeLanguage().length;
                    break;
                case 8:
                    tagLength = encodeRegion().length;
                    break;
                case 9:
                    tagLength = encodeCountry().length;
                    break;
                case 10:
                    tagLength = encodeNetworkOperator().length;
                    break;
                case 11:
                    tagLength = encodeImsi().length;
                    break;
                case 12:
                    tagLength = encodeDeviceName().length;
                    break;
                default:
                    tagLength = computeExtendedLength( tag );
                    break;
            }
            length += tagLength;
        }
        return length;
    }

    /**
     * Tag 13 is sized here while writeTags encodes it inline; a new tag has to be added to both
     * paths to keep the sizes equal.
     */
    public final int computeExtendedLength( int tag ) {

        int tagLength;
        switch ( tag ) {
            case 13:
                tagLength = encodeBluetoothName().length;
                break;

            case 14:
                tagLength = encodeSerialNumber().length;
                break;

            case 16:
                tagLength = encodeUiVersion().length;
                break;

            case 17:
                tagLength = encodeMacAddress().length;
                break;

            case 18:
                tagLength = encodeEmpty().length;
                break;

            default:
                Logger.warn( "PhoneInfo", "can't recognize tag" );
                tagLength = 0;
                break;
        }
        return tagLength;
    }

    public String encodeTimestamp() {

        // Seconds since the epoch, truncated to int and written as four bytes, most significant
        // first.
        int ts = (int) ( System.currentTimeMillis() / 1000 );
        StringBuilder sb = new StringBuilder();
        sb.append( HexUtil.intToHex( ts >> 24 ) );
        sb.append( HexUtil.intToHex( ( ts >> 16 ) & 0xFF ) );
        sb.append( HexUtil.intToHex( ( ts >> 8 ) & 0xFF ) );
        sb.append( HexUtil.intToHex( ( ts ) & 0xFF ) );
        return sb.toString();
    }

    public String encodeTimeZone() {

        TimeZone timezone = TimeZone.getDefault();
        // Whole hours of the raw offset, plus the DST saving while daylight time is in effect.
        // Integer division truncates toward zero, so +5:30 gives 5 and -3:30 gives -3.
        int offset = timezone.getRawOffset() / 3600 / 1000;
        if ( timezone.inDaylightTime( new Date() ) ) {
            offset += timezone.getDSTSavings() / 3600 / 1000;
        }
        // Leftover minutes of the raw offset, always non-negative. For +5:30, 19800000 ms divided
        // by 3600 is 5500, modulo 1000 is 500, and times 60 divided by 1000 is 30.
        int minute = Math.abs( ( timezone.getRawOffset() / 3600 ) % 1000 ) * 60 / 1000;
        // Negative hours are stored as magnitude plus 128; -3:30 becomes hour 131 with 30 minutes,
        // so the value is (131 << 8) + 30.
        offset = offset < 0 ? Math.abs( offset ) + 128 : offset;

        int timeZoneValue = ( offset << 8 ) + minute;
        StringBuilder sb = new StringBuilder();
        // Emits two bytes, the hour byte first and then the minute byte.
        sb.append( HexUtil.intToHex( timeZoneValue >> 8 ) );
        sb.append( HexUtil.intToHex( timeZoneValue & 0xFF ) );
        return sb.toString();
    }

    public byte[] encodePhoneBrand() {

        StringBuilder stringBuilder = new StringBuilder();
        // Tag 01, then a length of half the hex length, then the stored hex; a value of "0A0B0C"
        // gives tag 01, length 3, then 0A 0B 0C. The other encoders follow the same pattern with
        // their own tag.
        stringBuilder.append( "01" ).append( HexUtil.intToHex( phoneBrand.length() / 2 ) ).append( phoneBrand );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodePhoneModel() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "02" ).append( HexUtil.intToHex( phoneModel.length() / 2 ) ).append( phoneModel );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeOsVersion() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "03" ).append( HexUtil.intToHex( osVersion.length() / 2 ) ).append( osVersion );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeRomVersion() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "04" ).append( HexUtil.intToHex( romVersion.length() / 2 ) ).append( romVersion );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeKernelVersion() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "05" ).append( HexUtil.intToHex( kernelVersion.length() / 2 ) )
                .append( kernelVersion );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeBuildNumber() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "06" ).append( HexUtil.intToHex( buildNumber.length() / 2 ) ).append( buildNumber );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeLanguage() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "07" ).append( HexUtil.intToHex( language.length() / 2 ) ).append( language );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeRegion() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "08" ).append( HexUtil.intToHex( region.length() / 2 ) ).append( region );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeCountry() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "09" ).append( HexUtil.intToHex( country.length() / 2 ) ).append( country );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeNetworkOperator() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "0A" ).append( HexUtil.intToHex( networkOperator.length() / 2 ) )
                .append( networkOperator );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeImsi() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "0B" ).append( HexUtil.intToHex( imsi.length() / 2 ) ).append( imsi );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeDeviceName() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "0C" ).append( HexUtil.intToHex( deviceName.length() / 2 ) ).append( deviceName );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    /**
     * Tag 10 in hex is 16, the number used for it in writeExtendedTag and computeExtendedLength;
     * 0E and 11 likewise map to 14 and 17.
     */
    public byte[] encodeUiVersion() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "10" ).append( HexUtil.intToHex( uiVersion.length() / 2 ) ).append( uiVersion );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeSerialNumber() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "0E" ).append( HexUtil.intToHex( serialNumber.length() / 2 ) ).append( serialNumber );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeBluetoothName() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "0D" ).append( HexUtil.intToHex( bluetoothName.length() / 2 ) )
                .append( bluetoothName );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    public byte[] encodeMacAddress() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( "11" ).append( HexUtil.intToHex( macAddress.length() / 2 ) ).append( macAddress );
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    /**
     * Tag 18 emits no tag byte, length or value of its own.
     */
    public byte[] encodeEmpty() {

        StringBuilder stringBuilder = new StringBuilder();
        return HexUtil.hexToBytes( stringBuilder.toString() );
    }

    /**
     * Returns 0 unless TlvUtil reports that product info is present, in which case
     * ProductInfoProvider supplies the value.
     */
    public int getBtType() {

        int btType = 0;
        if ( TlvUtil.hasProductInfo() ) {
            btType = ProductInfoProvider.getBtType();
        }
        return btType;
    }

    /**
     * Returns 1 when TlvUtil reports health available for the application context, and 2
     * otherwise.
     */
    public int queryHealthStatus() {

        int flag = 1;
        if ( !TlvUtil.isHealthAvailable( BaseApplication.getContext() ) ) {
            flag = 2;
        }
        Logger.info( "PhoneInfo", "getHWHealthStatus() flag = " + flag );
        return flag;
    }
}
