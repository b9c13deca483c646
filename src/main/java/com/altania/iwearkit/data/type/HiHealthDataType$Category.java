/*
 * Enumerates seven data categories, POINT through UNKOWN, with no fields or behaviour.
 */
package com.altania.iwearkit.data.type;

public enum HiHealthDataType$Category {
    POINT(),
    SET(),
    SESSION(),
    SEQUENCE(),
    REALTIME(),
    USERINFO(),
    UNKOWN();

    HiHealthDataType$Category() {
    }
}
