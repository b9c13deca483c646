/*
 * Decodes device responses: each method hex-encodes the bytes, drops the first four hex
 * characters, parses the rest as a TLV list and returns what a dedicated interpreter makes of it.
 * Input shorter than four hex characters makes substring throw, and TLV errors propagate as
 * TlvException.
 */
package fitness;

import codec.HexUtil;
import log.Logger;
import result.ParseRecord;
import result.ParseResult;
import tlv.TlvException;
import tlv.TlvParser;

public abstract class FitnessUnpacker {

	private static final String FITNESS_UNPACKAGE = "FitnessUnPackage";

	/**
	 * An empty error-code list yields 1; a first code of 100000 is mapped to 0; otherwise the
	 * first code is returned unchanged and any later codes are ignored.
	 */
	public static int getErrorCode(byte[] data) throws TlvException {
		String respHexValue = HexUtil.toHexString(data);
		respHexValue = respHexValue.substring(4, respHexValue.length());
		int[] errorCode = FitnessTlvUtil.parseErrorCodes(new TlvParser()
				.parseTlvList(respHexValue));
		if (errorCode.length == 0) {
			Logger.warn(FITNESS_UNPACKAGE, "fitnessIs length is 0");
			return 1;
		}
		Logger.info(FITNESS_UNPACKAGE, "Error Code:" + errorCode[0]);
		if (errorCode[0] == 100000) {
			return 0;
		}
		return errorCode[0];
	}

	/**
	 * This and the following methods differ only in which interpreter receives the parsed list.
	 */
	public static ParseRecord parseRecord(byte[] data) throws TlvException {
		String tlvStr = HexUtil.toHexString(data);
		tlvStr = tlvStr.substring(4, tlvStr.length());
		return TlvSampleParser.parseSampleFrame(new TlvParser()
				.parseTlvList(tlvStr));
	}

	public static int parseCount(byte[] data) throws TlvException {
		String tlvStr = HexUtil.toHexString(data);
		tlvStr = tlvStr.substring(4, tlvStr.length());
		return TlvSampleParser.parseSampleFrameCount(new TlvParser()
				.parseTlvList(tlvStr));
	}

	public static ParseResult parseResult(byte[] data) throws TlvException {
		String tlvStr = HexUtil.toHexString(data);
		tlvStr = tlvStr.substring(4, tlvStr.length());
		return FrameHeader.parseResult(new TlvParser().parseTlvList(tlvStr));
	}

	public static int getStatus(byte[] data) throws TlvException {
		String tlvStr = HexUtil.toHexString(data);
		tlvStr = tlvStr.substring(4, tlvStr.length());
		return FrameHeader.getStatus(new TlvParser().parseTlvList(tlvStr));
	}

	public static int getValue(byte[] data) throws TlvException {
		String tlvStr = HexUtil.toHexString(data);
		tlvStr = tlvStr.substring(4, tlvStr.length());
		return FitnessTlvUtil.parseDeviceSyncReport(new TlvParser().parseTlvList(tlvStr));
	}
}
