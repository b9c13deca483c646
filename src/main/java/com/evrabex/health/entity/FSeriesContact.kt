package com.evrabex.health.entity

import com.evrabex.health.tools.toHexCode

data class FSeriesContact(
    var contactName: String?,
    var contactPhone: String?,
    var sosFlag: Boolean = false
) {

    // Name and phone are each padded to 40 hex bytes, followed by the SOS flag and a trailing 0x01
    fun toIw36Cmd(): Array<String> {
        val result = mutableListOf<String>()

        val nameArray = contactName?.toByteArray() ?: byteArrayOf()
        // Padding counts encoded bytes; a name over 40 bytes is not cut, since a negative repeat
        // adds nothing.
        val nameSize = 40 - nameArray.size
        nameArray.forEach { result.add(String.format("0x%02X", it.toUByte().toInt() and 0xFF)) }
        repeat(nameSize) { result.add("0x00") }

        contactPhone?.forEach { result.add(it.toHexCode()) }
        // Phone padding counts characters, one entry each.
        val phoneSize = 40 - (contactPhone?.length ?: 0)
        repeat(phoneSize) { result.add("0x00") }

        result.add(if (sosFlag) "0x02" else "0x01")
        result.add("0x01")

        return result.toTypedArray()
    }

}
