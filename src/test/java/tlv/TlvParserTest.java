package tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.wear.CallbackUtil;
import codec.HexUtil;
import command.CommandRequest;

/** TLV as the managers read the watch's frames: [service][command][TLV…], tag 1 byte, 7-bit length. */
@RunWith(RobolectricTestRunner.class)
public class TlvParserTest {
    // 01 01 05 | 81 06 { 03 01 48 | 04 01 10 }
    private static final String BODY = "010105" + "8106" + "030148" + "040110";

    @Test
    public void nestedParseKeepsStructsApartAndFlatParseListsEveryItem() throws TlvException {
        TlvContainer nested = new TlvParser().parse(BODY);
        List<TlvItem> top = nested.getTlvItems();
        assertEquals(1, top.size());
        assertEquals(5, HexUtil.hexToInt(top.get(0).getValue()));
        TlvContainer struct = (TlvContainer) nested.getTlvContainers().get(0);
        assertEquals("03", ((TlvItem) struct.getTlvList().get(0)).getTagHex());
        assertEquals(0x10, HexUtil.hexToInt(((TlvItem) struct.getItems().get(1)).getValue()));

        List<TlvItem> flat = new TlvParser().parse(null, BODY).getTlvList();
        assertEquals(4, flat.size());
        assertEquals(0x81, flat.get(1).getTagNumber());
        assertEquals("030148040110", flat.get(1).getValue());
        assertEquals(4, flat.get(3).getTagNumber());
    }

    @Test
    public void lengthsOver127TakeMoreBytes() throws TlvException {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            value.append("AB");
        }
        TlvContainer c = new TlvParser().parse("02" + "8148" + value + "010101");
        assertEquals(200, ((TlvItem) c.getTlvItems().get(0)).length);
        assertEquals(1, ((TlvItem) c.getTlvItems().get(1)).getTagNumber());

        assertEquals(16385, TlvParser.readTlvLength("818001", 0).getLength());
        assertEquals(6, TlvParser.readTlvLength("818001", 0).getOffset());
        assertEquals(2097153, TlvParser.readTlvLength("81808001", 0).getLength());
    }

    @Test(expected = TlvException.class)
    public void aValueShorterThanItsLengthIsRejected() throws TlvException {
        new TlvParser().parse("0103AABB");
    }

    @Test
    public void resultTlvGivesErrorCodeAndTimeout() throws TlvException {
        assertEquals(100001, TlvParser.getErrorCode(HexUtil.hexToBytes("01097F04000186A1")));
        assertEquals(100000, TlvParser.getErrorCode(HexUtil.hexToBytes("0108010155")));
        assertTrue(TlvParser.isTimeout(HexUtil.hexToBytes("01097F04000186A9")));
        assertFalse(TlvParser.isTimeout(HexUtil.hexToBytes("01097F04000186A0")));
        assertEquals(100009, new TlvParser().parse("7F04000186A9").getErrorCode());
        assertEquals(100000, new TlvParser().parse(BODY).getErrorCode());
    }

    @Test
    public void aReplyReachesTheRequestWaitingUnderAnEqualKey() {
        int[] answer = {0};
        CallbackUtil.appendCallback(CallbackUtil.newKey("AA:BB:CC:DD:EE:FF", 23, 10), (code, text) -> answer[0] = code);
        CommandRequest replyKey = CallbackUtil.newKey("AA:BB:CC:DD:EE:FF", 23, 10);

        assertEquals(1, CallbackUtil.preHandleData(replyKey, HexUtil.hexToBytes("170A" + BODY), true).size());
        assertEquals(0, answer[0]);
        assertTrue(CallbackUtil.preHandleData(replyKey, HexUtil.hexToBytes("170A7F04000186A9"), true).isEmpty());
        assertEquals(9001, answer[0]);
    }
}
