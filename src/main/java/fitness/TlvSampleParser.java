/*
 * Turns a sample-frame TLV tree into a ParseRecord of timestamped SampleItem values.
 * parseSampleFrame walks the frame's constructed children, reading frame count (tag 2) and frame
 * value (tag 3) from each child's primitives. It then hands the same child index to
 * dealSamplePointList, which treats each nested container as a group of sample fields. A tag-6
 * field holds a hex string with leading bitmap bytes; parseBaseParameter and parseBitmapFlags
 * decode it by passing a character index through readTlvValue, which reads one field and returns
 * the advanced index. Group parameters are applied to all samples of a group only after all its
 * fields are read.
 */
package fitness;

import haf.util.TlvUtil;
import log.Logger;
import result.ParseRecord;
import result.SampleItem;
import tlv.TlvContainer;
import tlv.TlvItem;

import java.util.ArrayList;
import java.util.List;

/**
 * tlv sample parser
 */
public abstract class TlvSampleParser
{
    /**
     * Sets the time, movement type and workout mode on every sample of the list.
     */
    public static List<SampleItem> applySampleParams(List<SampleItem> samples, long frameValue, int bodyPosition,
        int movementType, int isAutomaticWorkout)
    {
        // Body position acts as a minute offset from the frame value: frame value 1000 with body
        // position 3 gives 1000 + 180 = 1180.
        long timestamp = frameValue + bodyPosition * 60;
        // The list is changed in place, and the same list is returned.
        for (SampleItem sample : samples)
        {
            sample.setTimestampSec(timestamp);
            sample.setMovementType(movementType);
            sample.setIsAutomaticWorkout(isAutomaticWorkout);
        }
        return samples;
    }

    /**
     * Parses the sample points of the frame at the given index and adds them to the curve.
     */
    public static void dealSamplePointList(List<SampleItem> lineCurve, int index, List<TlvContainer> samplePointList,
        int frameValue)
    {
        int i;
        // An index outside the list logs a warning and adds nothing to the curve.
        if (index < 0 || index >= samplePointList.size())
        {
            Logger.warn(tag, "dealSamplePointList out of index");
            return;
        }
        TlvContainer samplePoint = samplePointList.get(index);
        List<TlvContainer> btlvlist = samplePoint.getConstructed();
        for (int btlvIndex = 0; btlvIndex < btlvlist.size(); btlvIndex++)
        {
            List<TlvItem> ctlvlist = btlvlist.get(btlvIndex).getPrimitives();
            // A fresh list per group keeps one group's body position, movement type and workout
            // mode off another group's samples.
            List<SampleItem> acurve = new ArrayList<SampleItem>(16);
            // Each of these stays 0 when its tag is absent from the group.
            int bodyPosition = 0;
            int movementType = 0;
            int isAutomaticWorkout = 0;
            for (i = 0; i < ctlvlist.size(); i++)
            {
                String ctlvvalue = ctlvlist.get(i).getValue();
                int ctype = TlvUtil.parseHexValue(ctlvlist.get(i).getTag());
                switch (ctype)
                {
                    case 6:
                        acurve.addAll(parseBaseParameter(ctlvvalue));
                        break;

                    case 5:
                        bodyPosition = TlvUtil.parseHexValue(ctlvvalue);
                        break;

                    case 9:
                        isAutomaticWorkout = TlvUtil.parseHexValue(ctlvvalue);
                        break;

                    case 8:
                        movementType = TlvUtil.parseHexValue(ctlvvalue);
                        break;

                    // Any other tag becomes a sample whose type is the tag number and whose value
                    // is the parsed hex value.
                    default:
                        acurve.add(new SampleItem(ctype, TlvUtil.parseHexValue(ctlvvalue)));
                        Logger.debug(tag, "dealSamplePointList add type def " + ctype + "  Data " + acurve.size());
                        break;
                }
            }
            // Applied after every field is read, so a tag 5, 8 or 9 that follows tag 6 still
            // reaches those samples.
            applySampleParams(acurve, frameValue, bodyPosition, movementType,
                isAutomaticWorkout);

            lineCurve.addAll(acurve);
        }

    }

    /**
     * Parses the bitmaps at the start of the data and the values they announce.
     */
    public static List<SampleItem> parseBaseParameter(String data)
    {
        List<Integer> bitmapOfLenList = new ArrayList<Integer>(16);
        ArrayList<SampleItem> curveJ2T = new ArrayList<SampleItem>(16);

        // The first two hex characters are the first bitmap byte; data shorter than two characters
        // makes substring throw.
        int bitmapOfLengthOxygen = TlvUtil.parseHexValue(data.substring(0, 2));
        bitmapOfLenList.add(bitmapOfLengthOxygen);

        // index counts hex characters, two per byte. For data starting 81 01, the first byte has
        // 0x80 set, so 01 is read as a second bitmap; 0x01 lacks 0x80, so the loop stops and index
        // is 4.
        int index = 2;
        // bit 0x80 marks that another bitmap byte follows
        while ((bitmapOfLengthOxygen & 0x80) != 0)
        {
            // Data that ends while a continuation is announced stops the chain instead of reading
            // past the end.
            if (data.length() < index + 2)
            {
                break;
            }
            bitmapOfLengthOxygen = TlvUtil.parseHexValue(data.substring(index, index + 2));
            bitmapOfLenList.add(bitmapOfLengthOxygen);
            index += 2;
        }

        if (bitmapOfLenList.size() >= 1)
        {
            index = parseBitmapFlags(data, bitmapOfLenList, index, curveJ2T);
        }

        // The second bitmap adds bit 0x01 as a type 8 field and bit 0x02 as a type 6 field, two
        // hex characters each, in that order.
        if (bitmapOfLenList.size() >= 2)
        {
            if (1 >= bitmapOfLenList.size())
            {
                Logger.warn(tag, "parseBaseParameter bitmapOfLengthOxygen is out of index");
                return curveJ2T;
            }
            if ((bitmapOfLenList.get(1) & 0x01) != 0)
            {
                if (data.length() >= (index + 2))
                {
                    index = readTlvValue(index, 8, 2, data, curveJ2T);
                }
            }

            if ((bitmapOfLenList.get(1) & 0x02) != 0)
            {
                if (data.length() >= (index + 2))
                {
                    Logger.warn(tag, "get Reset HeartRate by bit 9");
                    readTlvValue(index, 6, 2, data, curveJ2T);
                }
            }
        }

        return curveJ2T;
    }

    /**
     * Reads the values announced by the first bitmap and returns the index after them.
     */
    public static int parseBitmapFlags(String data, List<Integer> bitmapOfLenList, int index,
        List<SampleItem> curveJ2T)
    {
        // Bits 0x01, 0x02, 0x04, 0x08 and 0x10 announce four-character fields of types 4, 1, 2, 3
        // and 5, checked in that order; a field whose characters are not all present is skipped
        // and index does not move. Example: bitmap 03 followed by 0010 0020 reads type 4 = 16 from
        // index 2 and type 1 = 32 from index 6, returning 10.
        if ((bitmapOfLenList.get(0) & 0x01) != 0)
        {
            if (data.length() >= (index + 4))
            {
                index = readTlvValue(index, 4, 4, data, curveJ2T);
            }
        }

        if ((bitmapOfLenList.get(0) & 0x02) != 0)
        {
            if (data.length() >= (index + 4))
            {
                index = readTlvValue(index, 1, 4, data, curveJ2T);
            }
        }

        if ((bitmapOfLenList.get(0) & 0x04) != 0)
        {
            if (data.length() >= (index + 4))
            {
                index = readTlvValue(index, 2, 4, data, curveJ2T);
            }
        }

        if ((bitmapOfLenList.get(0) & 0x08) != 0)
        {
            if (data.length() >= (index + 4))
            {
                index = readTlvValue(index, 3, 4, data, curveJ2T);
            }
        }

        if ((bitmapOfLenList.get(0) & 0x10) != 0)
        {
            if (data.length() >= (index + 4))
            {
                index = readTlvValue(index, 5, 4, data, curveJ2T);
            }
        }

        // Bits 0x20 and 0x40 announce two-character fields of types 6 and 7; a zero type 6 value
        // is read but not added.
        if ((bitmapOfLenList.get(0) & 0x20) != 0)
        {
            if (data.length() >= (index + 2))
            {
                Logger.debug(tag, "get Reset HeartRate by bit 6");
                index = readTlvValue(index, 6, 2, data, curveJ2T);
            }
        }

        if ((bitmapOfLenList.get(0) & 0x40) != 0)
        {
            if (data.length() >= (index + 2))
            {
                index = readTlvValue(index, 7, 2, data, curveJ2T);
            }
        }

        return index;
    }

    /**
     * Takes length hex characters starting at index, adds them as a sample of the given type and
     * returns index + length. Callers check the bounds first, since substring throws when data is
     * too short. Example: index 2 and length 4 on 0A0064 read 0064 = 100 and return 6.
     */
    public static int readTlvValue(int index, int type, int length, String data, List<SampleItem> curveJ2T)
    {
        String value = data.substring(index, index + length);
        index += length;
        int data2 = TlvUtil.parseHexValue(value);
        // reset heart rate is 0, not addTo curveJ2T
        if (type != 6 || data2 != 0)
        {
            curveJ2T.add(new SampleItem(type, data2));
        }

        return index;
    }

    /**
     * Parses a sample frame into a record with its frame count, frame value and samples.
     */
    public static ParseRecord parseSampleFrame(TlvContainer unTlvGetSampleFrame)
    {
        ParseRecord psr = new ParseRecord();
        // A null frame yields a record left at its defaults.
        if (unTlvGetSampleFrame == null)
        {
            Logger.warn(tag, "unTlvGetSampleFrame is null");
            return psr;
        }
        // Carries over between children: a child without tag 3 uses the value from an earlier
        // child, or 0 if none had it.
        int frameValeTemp = 0;
        List<SampleItem> lineCurve = new ArrayList<SampleItem>(16);

        List<TlvContainer> frametlvlist = unTlvGetSampleFrame.getConstructed();
        for (int frametlvIndex = 0; frametlvIndex < frametlvlist.size(); frametlvIndex++)
        {
            List<TlvItem> ftlvlist = frametlvlist.get(frametlvIndex).getPrimitives();
            for (int frametlvnumber = 0; frametlvnumber < ftlvlist.size(); frametlvnumber++)
            {
                String ftlvvalue = ftlvlist.get(frametlvnumber).getValue();
                int ftype = TlvUtil.parseHexValue(ftlvlist.get(frametlvnumber).getTag());
                switch (ftype)
                {
                    case 0x02:
                        psr.setFrameCount(TlvUtil.parseHexValue(ftlvvalue));
                        break;

                    case 0x03:
                        frameValeTemp = TlvUtil.parseHexValue(ftlvvalue);
                        psr.setFrameValue(frameValeTemp);
                        break;

                    default:
                        Logger.warn(tag, "unTlvGetSampleFrame default" + frametlvnumber);
                }
            }

            // Passing the current index and the full list makes dealSamplePointList read the
            // nested groups of the same child whose primitives were just read.
            dealSamplePointList(lineCurve, frametlvIndex, frametlvlist, frameValeTemp);
            Logger.debug(tag, "dealSamplePointList after" + lineCurve.size());
        }
        psr.setSamples(lineCurve);
        return psr;
    }

    /**
     * Returns the frame count of a sample frame, 0 if it is null.
     */
    public static int parseSampleFrameCount(TlvContainer sampleFramettlv1)
    {
        // Tag 2 values from all children overwrite each other, so the last one wins; no tag 2
        // gives 0.
        int totalPoints = 0;

        if (sampleFramettlv1 == null)
        {
            Logger.warn(tag, "unTlvGetSampleFrameCount is null");
            return 0;
        }

        List<TlvContainer> frametlvlist = sampleFramettlv1.getConstructed();
        for (int frametlvIndex = 0; frametlvIndex < frametlvlist.size(); frametlvIndex++)
        {
            List<TlvItem> ftlvlist = frametlvlist.get(frametlvIndex).getPrimitives();
            for (int frametlvnumber = 0; frametlvnumber < ftlvlist.size(); frametlvnumber++)
            {
                String ftlvvalue = ftlvlist.get(frametlvnumber).getValue();
                int ftype = TlvUtil.parseHexValue(ftlvlist.get(frametlvnumber).getTag());
                switch (ftype)
                {
                    case 0x02:
                        totalPoints = TlvUtil.parseHexValue(ftlvvalue);
                        break;

                    default:
                        Logger.warn(tag, "unTlvGetSampleFrameCount default");
                }
            }
        }
        return totalPoints;
    }

    /**
     * Default tag.
     */
    private static final String tag = "FitnessUnTlvSample";
}
