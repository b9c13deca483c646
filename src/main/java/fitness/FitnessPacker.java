/*
 * Encodes fitness settings and user data into device command byte arrays. Every builder joins
 * hex-text TLV triples (tag byte, length byte, value) through HexUtil and converts the finished
 * string to bytes once, at the end. The encode and append helpers return the string they extend,
 * so callers must reassign their result. Several commands start with 129 and a second byte, which
 * in the reminder, target and zone commands equals the body size. All members are static and share
 * no state; only buildUserInfoCommand consults state beyond its arguments, the connected device
 * info from TdDeviceMgr, to decide which tags to include.
 */
package fitness;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;

import app.health.DeviceUserInfo;
import app.health.HeartZoneConfig;
import codec.HexUtil;
import log.Logger;
import reminder.ActivityReminder;

public abstract class FitnessPacker {

	/**
	 * Log tag shared by every message this class writes.
	 */
	private static final String FITNESS_PACKAGE = "FitnessPackage";
	
	/**
	 * Builds the user-profile TLV list: tags 1, 2 and 3 for the values from getMode(), getIndex()
	 * and getLength(), tag 5 from encodeGender, tags 6 and 7 derived from the first value,
	 * optional tags 8 and 9, and the tag 4 birthday last, which is absent when encodeBirthday
	 * returns an empty string.
	 */
	public static byte[] buildUserInfoCommand(DeviceUserInfo deviceUserInfo) {
		int height;
		// A zero or negative value is replaced by 170 after a warning, and that substituted value
		// also feeds tags 6 and 7 below.
		if (deviceUserInfo.getMode() > 0) {
			height = deviceUserInfo.getMode();
		} else {
			Logger.warn(FITNESS_PACKAGE, "setDataUserInfo invalid height");
			height = 170;
		}

		String fitnessInfo = HexUtil.toHexByte(1) + HexUtil.toHexByte(1)
				+ HexUtil.toHexByte(height);

		int weight;

		// Same fallback as above: a value of zero or less is logged and replaced by 60.
		if (deviceUserInfo.getIndex() > 0) {
			weight = deviceUserInfo.getIndex();
		} else {
			Logger.warn(FITNESS_PACKAGE, "setDataUserInfo invalid weight");
			weight = 60;
		}

		fitnessInfo += HexUtil.toHexByte(2) + HexUtil.toHexByte(1)
				+ HexUtil.toHexByte(weight);

		// No range check here, unlike the two values above; the length is sent as given.
		int stride = deviceUserInfo.getLength();
		fitnessInfo += HexUtil.toHexByte(3) + HexUtil.toHexByte(1)
				+ HexUtil.toHexByte(stride);

		fitnessInfo += encodeGender(deviceUserInfo);

		// Tag 6 is the rounded product of the first value and 0.42, e.g. 170 * 0.42 = 71.4, sent
		// as 71.
		float strideLenMultiple = (float) 0.42;
		fitnessInfo += HexUtil.toHexByte(6) + HexUtil.toHexByte(1)
				+ HexUtil.toHexByte(Math.round(height * strideLenMultiple));

		// Tag 7 uses 0.83 the same way, e.g. 170 * 0.83 = 141.1, sent as 141.
		float runStrideLenMultiple = (float) 0.83;
		fitnessInfo += HexUtil.toHexByte(7) + HexUtil.toHexByte(1)
				+ HexUtil.toHexByte(Math.round(height * runStrideLenMultiple));

		// Built before the device check so both return paths can append it after the optional tags
		// 8 and 9.
		String birthday = encodeBirthday(deviceUserInfo);
		// Tags 8 and 9 carry getLevel() and getFlags() as four-byte values via toHexLong.
		String activityInfo = HexUtil.toHexByte(8) + HexUtil.toHexByte(4)
				+ HexUtil.toHexLong(deviceUserInfo.getLevel());
		activityInfo += HexUtil.toHexByte(9) + HexUtil.toHexByte(4)
				+ HexUtil.toHexLong(deviceUserInfo.getFlags());

		// Queried on every call; with no connected device (null) the command falls back to the
		// shorter form.
		DeviceInfo info = TdDeviceMgr.getInstance(BaseApplication.getContext())
				.getConnectedDeviceInfo();
		// tags 8 and 9 are sent only to a connected device other than types 10, 23 and 24
		if (info != null && info.getProductType() != 10
				&& info.getProductType() != 23
				&& info.getProductType() != 24) {
			return HexUtil.toBytes(fitnessInfo + activityInfo + birthday);
		}
		// Shorter form without tags 8 and 9.
		return HexUtil.toBytes(fitnessInfo + birthday);
	}

	/**
	 * Single TLV with tag 1, length 1 and the given value; no header bytes precede it.
	 */
	public static byte[] buildSettingCommand(int setting) {
		String settingCom = HexUtil.toHexByte(1) + HexUtil.toHexByte(1)
				+ HexUtil.toHexByte(setting);
		return HexUtil.toBytes(settingCom);
	}

	/**
	 * Same one-TLV layout as buildSettingCommand, carrying the given flag value instead.
	 */
	public static byte[] buildSwitchCommand(int isOnline) {
		String settingCom = HexUtil.toHexByte(1) + HexUtil.toHexByte(1)
				+ HexUtil.toHexByte(isOnline);
		return HexUtil.toBytes(settingCom);
	}

	/**
	 * Encodes an activity reminder as the header 129 and a body size byte followed by five TLVs
	 * with tags 2 through 6.
	 */
	public static byte[] buildUserSettingsCommand(
			ActivityReminder activityReminder) {
		String settingCom = "";
		// For a null reminder nothing is appended, so an empty hex string is converted.
		if (activityReminder != null) {
			settingCom = HexUtil.toHexByte(129);
			// 17 is the body size: tags 2, 3 and 6 take three bytes each and tags 4 and 5 four
			// bytes each, 3+3+4+4+3 = 17.
			settingCom += HexUtil.toHexByte(17);
			settingCom += HexUtil.toHexByte(2)
					+ HexUtil.toHexByte(1)
					+ HexUtil.toHexByte(activityReminder.isEnable() ? 1 : 0);
			settingCom += HexUtil.toHexByte(3) + HexUtil.toHexByte(1)
					+ HexUtil.toHexByte(activityReminder.getInterval());

			// The start and end values are sent as two bytes, high then low; e.g. 2350 splits into
			// 2350 >> 8 = 9 and 2350 & 0xFF = 46. Bits above the lowest sixteen are dropped.
			int start = activityReminder.getStartTime();
			settingCom += HexUtil.toHexByte(4)
					+ HexUtil.toHexByte(2)
					+ HexUtil.toHexByte(((start >> 8) & 0xFF))
					+ HexUtil.toHexByte((start & 0xFF));

			int end = activityReminder.getEndTime();
			settingCom += HexUtil.toHexByte(5)
					+ HexUtil.toHexByte(2)
					+ HexUtil.toHexByte(((end >> 8) & 0xFF))
					+ HexUtil.toHexByte((end & 0xFF));

			int cycle = activityReminder.getCycle();
            settingCom += HexUtil.toHexByte(6) + HexUtil.toHexByte(1)
                    + HexUtil.toHexByte(cycle);
		}
		return HexUtil.toBytes(settingCom);
	}

	/**
	 * Builds the header 129, 0 and, only when calories is non-zero, tag 3 with the four-byte
	 * value.
	 */
	public static byte[] buildCaloriesCommand(long calories,
			long strtTime) {
		String fitnessInfo = HexUtil.toHexByte(129);
		fitnessInfo += HexUtil.toHexByte(0);

		if (calories != 0) {
			fitnessInfo += HexUtil.toHexByte(3) + HexUtil.toHexByte(4);
			fitnessInfo += HexUtil.toHexLong(calories);
			// The start time in tag 4 is included only alongside a non-zero calories value; with
			// calories zero it is dropped even if set.
			if (strtTime != 0) {
				fitnessInfo += HexUtil.toHexByte(4) + HexUtil.toHexByte(4);
				fitnessInfo += HexUtil.toHexLong(strtTime);
			}
		}

		return HexUtil.toBytes(fitnessInfo);
	}

	/**
	 * Same layout and rules as buildCaloriesCommand, carrying the step count in tag 3 and the
	 * start time in tag 4.
	 */
	public static byte[] buildStepsCommand(long steps, long strtTime) {
		String fitnessInfo = HexUtil.toHexByte(129);
		fitnessInfo += HexUtil.toHexByte(0);

		if (steps != 0) {
			fitnessInfo += HexUtil.toHexByte(3) + HexUtil.toHexByte(4);
			fitnessInfo += HexUtil.toHexLong(steps);
			if (strtTime != 0) {
				fitnessInfo += HexUtil.toHexByte(4) + HexUtil.toHexByte(4);
				fitnessInfo += HexUtil.toHexLong(strtTime);
			}
		}

		return HexUtil.toBytes(fitnessInfo);
	}

	/**
	 * Header 129 with body size 4, then tag 2 with a two-byte value from toHexWord: two TLV header
	 * bytes plus two value bytes.
	 */
	public static byte[] buildTargetCommand(int target) {
		String fitnessInfo = HexUtil.toHexByte(129);
		fitnessInfo += HexUtil.toHexByte(4);

		fitnessInfo += HexUtil.toHexByte(2) + HexUtil.toHexByte(2)
				+ HexUtil.toHexWord(target);

		return HexUtil.toBytes(fitnessInfo);
	}

	/**
	 * Produces the same bytes as buildTargetCommand for the same number.
	 */
	public static byte[] buildGoalCommand(int goal) {
		String fitnessInfo = HexUtil.toHexByte(129);
		fitnessInfo += HexUtil.toHexByte(4);

		fitnessInfo += HexUtil.toHexByte(2) + HexUtil.toHexByte(2)
				+ HexUtil.toHexWord(goal);

		return HexUtil.toBytes(fitnessInfo);
	}

	/**
	 * Builds the heart-rate-zone command; the body is collected first and the header 129 plus its
	 * size is prepended only at the end, once commandLen is final.
	 */
	public static byte[] buildHeartRateZoneCommand(
			HeartZoneConfig heartZoneConfig, int heartRateZoneMode,
			boolean isDoubleStage) {
		String command = "";
		// commandLen counts body bytes, three per one-byte TLV; e.g. mode 0 with all zones valid
		// and isDoubleStage gives 3 + 24 + 15 + 6 = 48.
		int commandLen = 3; // enable/disable+ heart rate zone

		// Mode 0 takes the zone limits from the zone 1 to 3 getters; any other mode takes the HRR
		// warning limit and the zone 4 to 6 getters.
		if (heartRateZoneMode == 0) {
			// heart rate zone
			command += HexUtil.toHexByte(0x08);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.isWarningEnable() ? 1
							: 0);

			// The eight zone TLVs are sent only if every limit they carry is positive; otherwise
			// the body keeps only tag 8 and the bounds.
			boolean validFirstRa = heartZoneConfig.getWarningLimitHR() > 0
					&& heartZoneConfig.getZone1Max() > 0;
			boolean validSecondRa = heartZoneConfig.getZone2Min() > 0
					&& heartZoneConfig.getZone2Max() > 0;
			boolean validThirdRa = heartZoneConfig.getZone3Min() > 0
					&& heartZoneConfig.getZone3Mid() > 0
					&& heartZoneConfig.getZone3Max() > 0;

			if(validFirstRa && validSecondRa && validThirdRa){
				command = appendHeartRateZones(heartZoneConfig, command);
				// Eight TLVs of three bytes each from appendHeartRateZones.
				commandLen += 24;
			}

            boolean validFourthRa = heartZoneConfig.getZone4Min() > 0
                    && heartZoneConfig.getZone4Max() > 0;
            boolean validFifthRa = heartZoneConfig.getZone5Min() > 0
                    && heartZoneConfig.getZone5Mid() > 0
                    && heartZoneConfig.getZone5Max() > 0;

            // The five extended TLVs (15 bytes) are added only when the caller asks for two stages
            // and all five limits are positive; this check is independent of the one above.
            if(isDoubleStage && validFourthRa && validFifthRa){
                command = appendExtendedHeartRateZones(heartZoneConfig, command);
                commandLen += 15;
            }
		} else {
			// heart rate reserve (HRR) zone
			command += HexUtil.toHexByte(0x08);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.isWarningEnableHRR() ? 1
							: 0);

			// These checks repeat those inside appendReserveHeartRateZones, so commandLen is
			// raised by 24 exactly when that helper appends its eight TLVs. No extended section is
			// sent in this mode, whatever isDoubleStage is.
			boolean validFirstRa = heartZoneConfig.getWarningLimitHRHRR() > 0
					&& heartZoneConfig.getZone4Min() > 0;
			boolean validSecondRa = heartZoneConfig.getZone4Max() > 0
					&& heartZoneConfig.getZone5Min() > 0;
			boolean validThirdRa = heartZoneConfig.getZone5Mid() > 0
					&& heartZoneConfig.getZone5Max() > 0
					&& heartZoneConfig.getZone6Max() > 0;

			if (validFirstRa && validSecondRa && validThirdRa) {
				command = appendReserveHeartRateZones(heartZoneConfig, command);
				commandLen += 24;
			}
		}

		// Tags 10 and 12 are appended in both modes, hence the unconditional 6 bytes added next.
		command = appendZoneBounds(heartZoneConfig, command);

		commandLen += 6;

		// Prepended last so the size byte reflects every optional section that was appended.
		command = HexUtil.toHexByte(0x81) + HexUtil.toHexByte(commandLen)
				+ command;
		Logger.info(FITNESS_PACKAGE, "5.7.33 getHeartRateZoneConfigure command: " + command);
		return HexUtil.toBytes(command);
	}	

	/**
	 * Returns tag 5 with value 2 when getOffset() equals DeviceUserInfo.VERSION, and value 1 in
	 * every other case.
	 */
	public static String encodeGender(DeviceUserInfo deviceUserInfo) {
		String gender;
		if (deviceUserInfo.getOffset() == DeviceUserInfo.VERSION) {
			gender = HexUtil.toHexByte(5) + HexUtil.toHexByte(1)
					+ HexUtil.toHexByte(2);
		} else {
			gender = HexUtil.toHexByte(5) + HexUtil.toHexByte(1)
					+ HexUtil.toHexByte(1);
		}
		return gender;
	}

	/**
	 * Returns the tag 4 TLV with a two-byte year, a month byte and a day byte, or an empty string
	 * when the label cannot be used.
	 */
	public static String encodeBirthday(DeviceUserInfo deviceUserInfo) {
		String birthday = "";
		int birth = 0;
		try {
			// A non-numeric or null label leaves birth at 0 after the error log, which then takes
			// the empty-result path.
			birth = Integer.parseInt(deviceUserInfo.getLabel());
		} catch (NumberFormatException e) {
			Logger.error(FITNESS_PACKAGE, "setDataUserInfo NumberFormatException:" + e);
		}

		if (birth != 0) {
			String strBirth = birth + "";
			// Only eight-digit numbers are split, e.g. 19900115 gives year 1990, month 1 and day
			// 15; a shorter number, such as one whose leading zero was lost in parsing, yields an
			// empty string without a log entry.
			if (strBirth.length() == 8) {
				try {
					int year = Integer.parseInt(strBirth.substring(0, 4));
					int month = Integer.parseInt(strBirth.substring(4, 6));
					int day = Integer.parseInt(strBirth.substring(6));

					String yearStr = HexUtil.toHexWord(year);
					String monthStr = HexUtil.toHexByte(month);
					String dayStr = HexUtil.toHexByte(day);

					// Length 4 matches the two-byte year plus the month and day bytes.
					birthday = HexUtil.toHexByte(4) + HexUtil.toHexByte(4)
							+ yearStr + monthStr + dayStr;
				} catch (NumberFormatException exception) {
					Logger.error(FITNESS_PACKAGE, "setDataUserInfo NumberFormatException");
				}
			}
		} else {
			Logger.warn(FITNESS_PACKAGE, "birthday is 0");
		}
		return birthday;
	}

	/**
	 * Appends tags 10 and 12 carrying getClassifyMethod() and getClassifyValue(); the caller
	 * counts these as six bytes.
	 */
	public static String appendZoneBounds(HeartZoneConfig heartZoneConfig, String command) {
		command += HexUtil.toHexByte(0x0A);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getClassifyMethod());

		command += HexUtil.toHexByte(0x0C);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getClassifyValue());

		return command;
	}

	/**
	 * Appends eight one-byte TLVs, tags 9, 2 to 7 and 11, without checking the values; the caller
	 * validates them and adds 24 to its length.
	 */
	public static String appendHeartRateZones(HeartZoneConfig heartZoneConfig, String command) {
		command += HexUtil.toHexByte(0x09);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getWarningLimitHR());
		command += HexUtil.toHexByte(0x02);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone1Max());
		command += HexUtil.toHexByte(0x03);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone2Min());
		command += HexUtil.toHexByte(0x04);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone2Max());
		command += HexUtil.toHexByte(0x05);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone3Min());
		command += HexUtil.toHexByte(0x06);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone3Mid());
		command += HexUtil.toHexByte(0x07);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone3Max());
		// Tag 11 repeats the zone 3 maximum already sent under tag 7.
		command += HexUtil.toHexByte(0x0B);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone3Max());
		return command;
	}

	/**
	 * Appends tags 13 to 17 from the zone 4 and 5 getters; the caller checks the values and counts
	 * 15 bytes.
	 */
	public static String appendExtendedHeartRateZones(HeartZoneConfig heartZoneConfig, String command) {
		command += HexUtil.toHexByte(0x0D);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone4Min());

		command += HexUtil.toHexByte(0x0E);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone4Max());

		command += HexUtil.toHexByte(0x0F);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone5Min());

		command += HexUtil.toHexByte(0x10);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone5Mid());

		command += HexUtil.toHexByte(0x11);
		command += HexUtil.toHexByte(0x01)
				+ HexUtil.toHexByte(heartZoneConfig.getZone5Max());
		return command;
	}

	/**
	 * Appends the same tag set as appendHeartRateZones, filled from the HRR warning limit and the
	 * zone 4 to 6 getters. It validates on its own and returns the command unchanged if any value
	 * is not positive.
	 */
	public static String appendReserveHeartRateZones(HeartZoneConfig heartZoneConfig, String command) {
		boolean validFirstRa = heartZoneConfig.getWarningLimitHRHRR() > 0
				&& heartZoneConfig.getZone4Min() > 0;
		boolean validSecondRa = heartZoneConfig.getZone4Max() > 0
				&& heartZoneConfig.getZone5Min() > 0;
		boolean validThirdRa = heartZoneConfig.getZone5Mid() > 0
				&& heartZoneConfig.getZone5Max() > 0
				&& heartZoneConfig.getZone6Max() > 0;

		if (validFirstRa && validSecondRa && validThirdRa) {
			command += HexUtil.toHexByte(0x09);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getWarningLimitHRHRR());

			command += HexUtil.toHexByte(0x02);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getZone4Min());

			command += HexUtil.toHexByte(0x03);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getZone4Max());

			command += HexUtil.toHexByte(0x04);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getZone5Min());

			command += HexUtil.toHexByte(0x05);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getZone5Mid());

			command += HexUtil.toHexByte(0x06);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getZone5Max());

			command += HexUtil.toHexByte(0x07);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getZone6Max());

			// Tag 11 repeats the zone 6 maximum sent under tag 7.
			command += HexUtil.toHexByte(0x0B);
			command += HexUtil.toHexByte(0x01)
					+ HexUtil.toHexByte(heartZoneConfig.getZone6Max());
		}
		return command;
	}
}
