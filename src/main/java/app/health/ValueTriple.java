/*
 * Holds three untyped values; every getter and setter passes its value through ValueBox.wrap, and
 * callers cast the Object result themselves.
 */
package app.health;

import haf.util.ValueBox;

public class ValueTriple {
    public Object firstValue;
    public Object secondValue;
    /**
     * The fields are public, so direct writes bypass ValueBox.wrap.
     */
    public Object thirdValue;


    public Object getFirstValue() {
        return ValueBox.wrap(firstValue);
    }


    public Object getSecondValue() {
        return ValueBox.wrap(secondValue);
    }


    public Object getThirdValue() {
        return ValueBox.wrap(thirdValue);
    }


    public void setFirstValue(Object firstValue) {
        this.firstValue = ValueBox.wrap(firstValue);
    }


    public void setSecondValue(Object secondValue) {
        this.secondValue = ValueBox.wrap(secondValue);
    }


    public void setThirdValue(Object thirdValue) {
        this.thirdValue = ValueBox.wrap(thirdValue);
    }
}
