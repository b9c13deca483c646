/*
 * Parses hex strings of TLV data with one-byte tags, two hex characters to a byte, into a nested
 * TlvContainer (parseTlvList), a single flat TlvContainer (parseTlvListCommon) or a TreeNode tree
 * (buildTree). Each walks the string with the same loop: a two-character tag, a length decoded by
 * readTlvLength, then that many bytes of value; a tag with its top bit set is constructed, and its
 * value is parsed again as children. Index errors and lengths that run past the end become
 * TlvException, while non-hex characters raise NumberFormatException from Integer.parseInt, which
 * is not converted. Static helpers inspect raw response bytes for an error code, a timeout code or
 * certain tag pairs.
 */
package tlv;

import codec.HexUtil;
import log.Logger;

public class TlvParser {

// static class LengthResult
    public static class LengthResult {
        public int length;
        public int offset;

        public LengthResult(int length, int offset) {
            this.length = length;
            this.offset = offset;
        }

        public int getOffset() {
            return offset;
        }

        public int getLength() {
            return length;
        }
    }

    /**
     * True for tags 80 to FF: two hex characters give at most 255, so shifting right by 7 leaves 1
     * only when bit 7 is set, e.g. "A1" is 161 and 161 >>> 7 is 1, while "7F" gives 0.
     */
    public final boolean isConstructedTag(String str) {
        return Integer.parseInt(str, 16) >>> 7 == 1;
    }

    public final int toHexLength(int length) {
        return length * 2;
    }

    /**
     * Appends one TreeNode per TLV in the string to node's children and recurses into constructed
     * tags; returns null when node or the string is null or offset is negative. offset is this
     * string's hex position inside the top-level input, so nodes report absolute byte positions.
     */
    public TreeNode buildTree(TreeNode node, String _hexValue, int offset) throws TlvException {
        if (node == null || _hexValue == null || offset < 0) {
            return null;
        }
        int pos = 0;
        String tag = null;
        try {
            while (pos != _hexValue.length()) {
            	
                tag = _hexValue.substring(pos, pos + 2);
                // Byte position of the tag in the whole input: offset 4 plus pos 6 gives hex index
                // 10, which is byte 5.
                int bytePosition = (offset + pos) / 2;
                LengthResult lengthResult = readTlvLength(_hexValue, pos + tag.length());
                int len = lengthResult.getLength();
                pos = lengthResult.getOffset();
                if (len != 0) {
                    int end = len * 2 + pos;
                    if (end > _hexValue.length()) {
                        throw new TlvException();
                    }
                    String subHexStr = _hexValue.substring(pos, end);
                    // Absolute hex position of the value, passed down so nested positions stay
                    // relative to the whole input.
                    int childOffset = offset + pos;
                    pos += subHexStr.length();
                    int tagHexInt = Integer.parseInt(tag, 16);
                    if (tagHexInt >>> 7 == 1) {
                        // For a constructed tag the label drops the top bit, e.g. tag A1 gives
                        // "33"; Integer.toString starts with '0' only for zero, so the strip below
                        // turns tag 80's label into an empty string.
                        String new_label = Integer.toString(Integer.parseInt(tag, 16) & 127);
                        if ('0' == new_label.charAt(0)) {
                            new_label = new_label.substring(1);
                        }
                        TreeNode child = new TreeNode(bytePosition, new_label, new_label);
                        node.children.add(child);
                        buildTree(child, subHexStr, childOffset);
                    } else {
                        // For a primitive tag, label and text are both the decimal tag number,
                        // e.g. 1F gives "31".
                        String tagStr = Integer.toString(Integer.parseInt(tag, 16));
                        if ('0' == tagStr.charAt(0)) {
                            tagStr = tagStr.substring(1);
                        }
                        node.children.add(new TreeNode(bytePosition, tagStr, tagStr));
                    }
                } else {
                    // A zero length adds a leaf even for a constructed tag, since there is no
                    // value to recurse into.
                    String tagStr = Integer.toString(Integer.parseInt(tag, 16));
                    if ('0' == tagStr.charAt(0)) {
                        tagStr = tagStr.substring(1);
                    }
                    node.children.add(new TreeNode(bytePosition, tagStr, tagStr));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Covers a string ending partway through an entry, such as a lone trailing hex
            // character or a tag with no length byte.
            throw new TlvException(e.getMessage());
        }
        return node;
    }

    /**
     * Builds one container level: primitive items go into primitives, and the value of each
     * constructed tag is parsed recursively into its own container, added to constructed, so the
     * constructed tag itself does not appear as an item. E.g. "8103010155" gives one nested
     * container holding item 01 with value "55".
     */
    public TlvContainer parseTlvList(String hexValue) throws TlvException {
        TlvContainer tlvCollection = new TlvContainer();
        int offset = 0;

        try {
            // The loop ends only when offset lands exactly on the end of the string; a trailing
            // partial entry makes substring throw.
            while (offset != hexValue.length()) {
                String tag = hexValue.substring(offset, offset + 2);

                LengthResult lengthResult = readTlvLength(hexValue, offset + tag.length());
                int len = lengthResult.getLength();
                offset = lengthResult.getOffset();

                if (len != 0) {
                    // Rejects a length that runs past the string's end before the substring is
                    // taken.
                    if (toHexLength(len) + offset > hexValue.length()) {
                        Logger.error("TLVUtils", " builderTlvList error tag = " + tag + ", len = " + len
                                + ", origin = " + hexValue);
                        throw new TlvException("At the " + offset + " in " + hexValue.length()
                                + ", The length of the data error.");
                    }

                    String subHexStr = hexValue.substring(offset, toHexLength(len) + offset);
                    offset += subHexStr.length();
                    if (isConstructedTag(tag)) {
                        tlvCollection.constructed.add(parseTlvList(subHexStr));
                    } else {
                        TlvItem nTlv = new TlvItem(tag, len, subHexStr);
                        tlvCollection.primitives.add(nTlv);
                    }
                } else {
                    // A zero length is stored as an item with an empty value even for a
                    // constructed tag, so "8100" yields a primitive item tagged 81.
                    TlvItem nTlv = new TlvItem(tag, len, "");
                    tlvCollection.primitives.add(nTlv);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.error("TLVUtils", " builderTlvList error = " + e.getMessage());
            throw new TlvException(e.getMessage());
        }
        return tlvCollection;
    }

    /** Items and nested containers as the data nests them. */
    public TlvContainer parse(String hexValue) throws TlvException {
        return parseTlvList(hexValue);
    }

    /** One flat list: every item, a constructed one followed by its own items. */
    public TlvContainer parse(TlvContainer tlvParent, String hexValue) throws TlvException {
        return parseTlvListCommon(tlvParent, hexValue);
    }

    /**
     * Flattens the data: every TLV, constructed ones included, is appended to tlvParent.primitives
     * in input order, and the children of a constructed tag follow right after it because the
     * recursion appends into the same container. E.g. "8103010155" gives item 81 with value
     * "010155", then item 01 with value "55"; a null parent starts a new container, and
     * constructed stays empty.
     */
    public TlvContainer parseTlvListCommon(TlvContainer tlvParent, String _hexValue) throws TlvException {
        
        int offset = 0;
        String tag = null;
        if (tlvParent == null) {
            tlvParent = new TlvContainer();
        }
        try {
            while (offset != _hexValue.length()) {
                tag = _hexValue.substring(offset, offset + 2);
                LengthResult lengthResult = readTlvLength(_hexValue, offset + tag.length());
                int len = lengthResult.getLength();
                offset = lengthResult.getOffset();
                if (len != 0) {
                    if (toHexLength(len) + offset > _hexValue.length()) {
                        Logger.error("TLVUtils", " builderTlvListCommon _hexValue final tag = " + tag
                                + ", len = " + len + ", origin = " + _hexValue);
                        throw new TlvException("At the " + offset + " in " + _hexValue.length()
                                + ", The length of the data error.");
                    }
                    String subHexStr = _hexValue.substring(offset, toHexLength(len) + offset);
                    offset += subHexStr.length();
                    TlvItem tlv = new TlvItem(tag, len, subHexStr);
                    tlvParent.primitives.add(tlv);
                    if (isConstructedTag(tag)) {
                        parseTlvListCommon(tlvParent, subHexStr);
                    }
                } else {
                    TlvItem tlv = new TlvItem(tag, len, "");
                    tlvParent.primitives.add(tlv);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.error("TLVUtils", " builderTlvListCommon error = " + e.getMessage());
            throw new TlvException(e.getMessage());
        }
        return tlvParent;
    }

    // A length byte with the high bit set carries 7 bits and continues in the next byte.
    public static LengthResult readTlvLength(String str, int currentPos) throws TlvException {
        // Example: "8201" at position 0: byte 0x82 has bit 7 set, so highBits becomes 2; the next
        // byte 0x01 ends the loop, the length is 1 + 2*128 = 257 and the value starts at 4.
        int firstEnd = currentPos + 2;
    	try {
    		int tlvDataLen = Integer.parseInt(str.substring(currentPos, firstEnd), 16);
    		int byteCount = 0;
    		int highBits = 0;
    		while ((tlvDataLen >>> 7 & 1) == 1) {
    			// At most four bytes with the high bit set are taken, so a length has up to five
    			// bytes; a further continuation byte throws.
    			if (byteCount >= 4) {
    				throw new TlvException();
    			}
    			int nextPos = currentPos + 2;
    			int bits = tlvDataLen & 127;
    			highBits = highBits * 128 + bits;
    			// Moving ahead by 4 marks only the end of the next byte; currentPos then steps
    			// back to that byte's start, so after the loop it points at the last length byte
    			// and the value begins two characters later.
    			currentPos += 4;
    			tlvDataLen = Integer.parseInt(str.substring(nextPos, currentPos), 16);
    			byteCount++;
    			currentPos = nextPos;
    		}
    		
    		tlvDataLen = tlvDataLen + highBits * 128;
    		
    		return new LengthResult(tlvDataLen, currentPos + 2);
    	} catch (IndexOutOfBoundsException e) {
    		throw new TlvException();
    	}
	}

    /**
     * Reads a 4-byte code from a response whose bytes 2–3 are 7F 04, which puts "7F04" at hex
     * index 4; the next eight hex characters (bytes 4–7, present because length is at least 8) are
     * parsed as hex, e.g. 000186A9 gives 100009. Any other input, or a code too large for
     * parseInt, gives 100000.
     */
    public static int getErrorCode(byte[] resp) {
        if (resp.length >= 8 && 127 == resp[2]) {
            String result = HexUtil.bytesToHex(resp);
            if (result.contains("7F04")) {
                int start = result.startsWith("7F04", 4) ? 4 : -1;
                if (start >= 0) {
                    String errorCodeStr = result.substring(start + 4, start + 12);
                    try {
                        return Integer.parseInt(errorCodeStr, 16);
                    } catch (NumberFormatException e) {
                        Logger.warn("TLVUtils", "getErrorCodeFromData " + result + " exception : " + e.getMessage());

                    }
                }
            }
        }
        return 100000;
    }

    /**
     * True when byte 2 is 0x7F and hex characters 8–15 (bytes 4–7) parse to 100009; Math.min
     * shortens the slice for shorter arrays, and a slice that fails to parse gives false.
     */
    public static boolean isTimeout(byte[] resp) {
        if (127 == resp[2]) {
            String result = HexUtil.bytesToHex(resp);
            try {
                if (100009 == Integer.parseInt(result.substring(8, Math.min(16, result.length())), 16)) {
                    return true;
                }
            } catch (NumberFormatException e) {
                Logger.warn("TLVUtils", "isTimeOut exception");
            }
        }
        return false;
    }

    /**
     * Compares a byte pair with four fixed pairs: (9,4), (10,5), (40,6) and (44,5). The pair is
     * bytes 3–4 when byte 2 is zero and bytes 4–5 otherwise; the length argument, not the array's
     * own length, decides the early false below 8.
     */
    public static boolean isSpecialTag(byte[] cardInfo, int length) {
        if (length < 8) {
            return false;
        }
        byte tag1;
        byte tag2;
        if (cardInfo[2] == 0) {
            tag1 = cardInfo[3];
            tag2 = cardInfo[4];
        } else {
            tag1 = cardInfo[4];
            tag2 = cardInfo[5];
        }
        if (tag1 == 9 && tag2 == 4) {
            return true;
        }
        if (tag1 == 10 && tag2 == 5) {
            return true;
        }
        if (tag1 == 40 && tag2 == 6) {
            return true;
        }
        if (tag1 == 44 && tag2 == 5) {
            return true;
        }
        return false;
    }

}
