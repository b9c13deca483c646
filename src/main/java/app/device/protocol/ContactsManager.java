/*
 * Synchronises a contact list to a connected device over service id 3 and relays the device's
 * replies to callbacks. A caller first sends requestContactsCount (command 2). Its reply arrives
 * through getResult and is parsed in handleContactsCount, which reports it as JSON and saves the
 * slot maximum per device in PreferenceStore. syncContactsData (command 1) later reads that saved
 * maximum, encodes the contacts as nested TLV hex through buildContactListCommand and sends it.
 * The device's status reply goes back to the callback cached under the same key from
 * CallbackUtil.newKey (device id, service, command).
 */
package app.device.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.altania.datatype.ContactsInfo;
import com.altania.datatype.ContactsPhoneInfo;
import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;
import com.altania.wear.IBaseCommonCallback;

import app.wear.CallbackUtil;
import base.BaseManager;
import capability.DeviceCapability2;
import haf.util.TlvUtil;
import log.Logger;
import command.CommandRequest;
import app.storage.PreferenceStore;
import tlv.TlvItem;
import tlv.TlvParser;
import codec.HexUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsManager extends BaseManager implements ParserInterface {

    public static ContactsManager instance;

    public static final Object LOCK = new Object();

    public ContactsManager( Context context ) {

        super( context );
    }

    /**
     * Lazily creates one shared manager on the application context; creation is guarded by LOCK so
     * that concurrent first calls build a single instance.
     */
    public static ContactsManager getInstance() {

        synchronized ( LOCK ) {
            if ( instance == null ) {
                Context context = BaseApplication.getContext();
                instance = new ContactsManager( context );
            }
        }
        return instance;
    }

    /**
     * Parses the text as a JSON array and maps each element to the given class with Gson, keeping
     * array order. An empty array gives an empty list, and text that is not an array makes
     * getAsJsonArray throw instead of returning.
     */
    public static List parseJsonArray( String payloadString, Class payload ) {

        Gson gson = new Gson();
        List payloadList = new ArrayList();

        JsonArray payloadArray = new JsonParser().parse( payloadString ).getAsJsonArray();
        for ( JsonElement payloadJson : payloadArray ) {
            Object payloadObject = gson.fromJson( payloadJson, payload );
            payloadList.add( payloadObject );
        }
        return payloadList;
    }

    @Override
    public Integer getServiceId() {

        // Service id used both as the DeviceCommand service and inside every callback key, so
        // replies and cached callbacks match only while these agree.
        return 3;
    }

    @Override
    public void getResult( DeviceInfo deviceInfo, byte[] data ) {

        // Frames shorter than four bytes are dropped without any callback, so a caller waiting on
        // such a reply gets no answer from here.
        if ( data.length < 4 ) {
            return;
        }

        // Offset 1 holds the command id: 1 is the sync status reply and 2 is the count reply.
        byte commandId = data[1];
        // Status code that TlvParser extracts from the whole frame; the handlers receive it as
        // their result code.
        int sequence = TlvParser.getErrorCode( data );
        switch ( commandId ) {
            case 0x01:
                this.handleSyncResult( deviceInfo, data, sequence );
                break;
            case 0x02:
                this.handleContactsCount( deviceInfo, data, sequence );
                break;
            default:
                Logger.warn( "TdContactsManager", "not support command", commandId );
                break;
        }
    }

    public final void handleSyncResult( DeviceInfo deviceInfo, byte[] data, int readableResult ) {

        // The device code 100000 is translated to 0 before dispatch, and any other code passes
        // unchanged; for example 100000 becomes 0 while 100001 stays 100001.
        readableResult = readableResult == 100000 ? 0 : readableResult;
        // This is the same key that syncContactsData cached its callback under (device id, service
        // 3, command 1).
        CommandRequest request = CallbackUtil.newKey( deviceInfo.getDeviceIdentify(), getServiceId(), 1 );
        CallbackUtil.dispatchCallbackByCode( readableResult, request, true, true );
    }

    public final void handleContactsCount( DeviceInfo deviceInfo, byte[] data, int readableResult ) {

        int maxFrequentContactsNumber = 0;
        int usedFrequentContactsNumber = 0;
        try {
            // Drops the first four hex digits, the two leading header bytes that include the
            // command id, so the TLV parser starts at the first tag.
            String value = HexUtil.bytesToHex( data ).substring( 4 );
            List tlvs = new TlvParser().parse( null, value ).getTlvList();
            // Tag 1 gives the maximum slot count and tag 2 the used count. Other tags are ignored,
            // and an absent tag leaves its value at 0.
            for ( Object tlv : tlvs ) {
                TlvItem tlvObj = (TlvItem) tlv;
                switch ( tlvObj.getTagNumber() ) {
                    case 0x01:
                        maxFrequentContactsNumber = HexUtil.parseHexInt( tlvObj.getValue(), 0 );
                        break;

                    case 0x02:
                        usedFrequentContactsNumber = HexUtil.hexToInt( tlvObj.getValue() );
                        break;
                }
            }
        } catch ( Exception e ) {
            // Any failure while converting or parsing answers the command-2 callback with code
            // 9002 and "PARSE_ERROR", then returns before anything is stored.
            Logger.warn( "TdContactsManager", "5.3.2 err", e.getMessage() );
            CallbackUtil.dispatchCallbackWithText( 9002, "PARSE_ERROR",
                    CallbackUtil.newKey( deviceInfo.getDeviceIdentify(), getServiceId(), 2 ), true );
            return;
        }
        CommandRequest request = CallbackUtil.newKey( deviceInfo.getDeviceIdentify(), getServiceId(), 2 );
        try {
            // If tag 1 decodes to 10 and tag 2 to 3, the callback receives code 0 with the text
            // {"max":10,"used":3}.
            JSONObject info = new JSONObject();
            info.put( "max", maxFrequentContactsNumber );
            info.put( "used", usedFrequentContactsNumber );
            Logger.debug( "TdContactsManager", "5.3.2 onResponse ", info );
            CallbackUtil.dispatchCallbackWithText( 0, info.toString(), request, true );
            String deviceId = deviceInfo.getDeviceIdentify();
            // The maximum is saved after the callback is dispatched; syncContactsData reads this
            // value to decide how many slots to encode.
            PreferenceStore.getInstance().putInt( deviceId, "frequentContactsNumber", maxFrequentContactsNumber );
        } catch ( JSONException e ) {
            e.printStackTrace();
            CallbackUtil.dispatchCallbackWithText( 9002, "PARSE_ERROR", request, true );
        }
    }

    public void requestContactsCount( String dms, String deviceId, String param,
                                                       IBaseCommonCallback callback ) {

        // replaceCallback is used here while sync uses a busy check, so a new count request takes
        // over the callback slot of one still pending.
        CallbackUtil.replaceCallback( CallbackUtil.newKey( deviceId, getServiceId(), 2 ), callback );
        DeviceCommand deviceCommand = new DeviceCommand();
        // The identity is set only for a device id that TlvUtil accepts; otherwise the command
        // goes out without one.
        if ( TlvUtil.isValidDeviceId( deviceId ) ) {
            deviceCommand.setIdentify( deviceId );
        }
        deviceCommand.setServiceId( getServiceId() );
        deviceCommand.setCommandId( 2 );
        // A fixed payload is sent unchanged on every count request; the dms and param arguments do
        // not affect it.
        byte[] bytesSource = HexUtil.hexToBytes( "01000200" );
        deviceCommand.setDataContent( bytesSource );
        deviceCommand.setDataLength( bytesSource.length );
        TdDeviceMgr.getInstance( mContext ).sendDeviceData( deviceCommand );
    }

    public void syncContactsData( String dms, String deviceId, String param,
                                                   IBaseCommonCallback callback ) {

        Logger.debug( "TdContactsManager", "syncContactsData enter" );
        // Takes the "contactsList" member of the param JSON as raw JSON array text for later
        // parsing.
        String contactListJson = TlvUtil.getJsonString( "contactsList", TlvUtil.parseJsonObject( param ) );
        // Slot count saved by handleContactsCount for this device. It fixes how many contact
        // blocks are encoded, so the count request should have completed first.
        int maxFrequentContactNumber = PreferenceStore.getInstance().getInt( deviceId, "frequentContactsNumber" );

        int cacheResult = CallbackUtil.addCallbackWithBusyCheck( CallbackUtil.newKey( deviceId, getServiceId(), 1 ), callback );
        // A nonzero result means the callback was not cached. The method then only logs and
        // returns, without sending the command or calling the callback.
        if ( cacheResult != 0 ) {
            Logger.error( "TdContactsManager", "syncContactsData cache callback err " + cacheResult );
            return;
        }

        DeviceCommand deviceCommand = new DeviceCommand();
        if ( TlvUtil.isValidDeviceId( deviceId ) ) {
            deviceCommand.setIdentify( deviceId );
        }

        deviceCommand.setServiceId( getServiceId() );
        deviceCommand.setCommandId( 1 );
        byte[] bytesSource = buildContactListCommand( contactListJson, maxFrequentContactNumber );
        deviceCommand.setDataContent( bytesSource );
        deviceCommand.setDataLength( bytesSource.length );

        TdDeviceMgr.getInstance( mContext ).sendDeviceData( deviceCommand );
    }

    /**
     * Builds the command-1 payload as hex text and converts it to bytes, producing exactly
     * maxFrequentContactNumber contact blocks. Source contact i fills slot i, extra source
     * contacts are dropped, and missing slots become placeholder ContactsInfo objects. With a
     * maximum of 3 and one parsed contact, slot 0 holds the contact and slots 1 and 2 are
     * placeholders. With a maximum of 0 or less, only the 0x81 wrapper with an empty body is
     * produced.
     */
    public final byte[] buildContactListCommand( String contactListJson, int maxFrequentContactNumber ) {

        List< ContactsInfo > contactsSourceList = parseContactsJson( contactListJson );
        List< ContactsInfo > contactsList = new ArrayList<>();
        int index = 0;
        while ( index < maxFrequentContactNumber ) {
            if ( index < contactsSourceList.size() ) {
                // setIndex overwrites the index on the parsed object itself, so these objects
                // carry their slot numbers afterwards.
                contactsSourceList.get( index ).setIndex( index );
                contactsList.add( contactsSourceList.get( index ) );
            } else {
                contactsList.add( new ContactsInfo( index ) );
            }
            index++;
        }
        StringBuilder commandStringBuilder = new StringBuilder();
        StringBuilder contactListStringBuilder = new StringBuilder();
        for ( ContactsInfo contact : contactsList ) {
            StringBuilder contactStringBuilder = new StringBuilder();
            // Every block starts with tag 0x03, length 1 and the slot index, whether or not the
            // slot has a name.
            int contactTlvKey = 0x03;
            contactStringBuilder.append( HexUtil.intToHex( contactTlvKey ) );
            int contactTlvLength = 0x01;
            contactStringBuilder.append( HexUtil.intToHex( contactTlvLength ) );
            int contactID = contact.getIndex();
            contactStringBuilder.append( HexUtil.intToHex( contactID ) );

            String temp;
            // Only a contact with a non-empty name gets name, phone and email tags. An unnamed
            // contact, including every placeholder, is sent as an index-only block even if it
            // holds phones or an email.
            if ( contact.getName() != null && !contact.getName().isEmpty() ) {
                String contactNameStringSource = contact.getName();
                String contactNameString = HexUtil.stringToHex( contactNameStringSource );
                contactTlvKey = 0x04;
                contactStringBuilder.append( HexUtil.intToHex( contactTlvKey ) );
                // Lengths are byte counts: a hex string of 2n digits stands for n bytes.
                contactTlvLength = contactNameString.length() / 2;
                contactStringBuilder.append( HexUtil.intToHex( contactTlvLength ) );
                contactStringBuilder.append( contactNameString );
                StringBuilder phoneNumberListStringBuilder = new StringBuilder();
                StringBuilder phoneNumberStringBuilder;
                phoneNumberStringBuilder = new StringBuilder();
                for ( ContactsPhoneInfo phoneInfo : (List< ContactsPhoneInfo >) contact.getPhoneNumbers() ) {
                    StringBuilder phoneStringBuilder = new StringBuilder();
                    int phoneNumberTlvKey = 0x07;
                    String phoneNumberSource = phoneInfo.getPhoneNumber();
                    String phoneNumber = HexUtil.stringToHex( phoneNumberSource );
                    int numberMaxLength = 0x1E;
                    // A number is written only if its hex form is under 30 bytes; for example 22
                    // hex digits make 11 bytes and are written. At 30 bytes or more the 0x07 tag
                    // is skipped, but the 0x86 wrapper below is still appended.
                    if ( phoneNumber.length() / 2 < numberMaxLength ) {
                        phoneStringBuilder.append( HexUtil.intToHex( phoneNumberTlvKey ) );
                        phoneStringBuilder.append( HexUtil.intToHex( phoneNumber.length() / 2 ) );
                        phoneStringBuilder.append( phoneNumber );
                    }

                    String phoneTypeSource = phoneInfo.getPhoneType();
                    String phoneType = HexUtil.stringToHex( phoneTypeSource );
                    int phoneTypeTlvKey = 0x08;
                    int phoneTypeMaxLength = 0x14;
                    // The phone type follows the same rule, with a bound of 20 bytes.
                    if ( phoneType.length() / 2 < phoneTypeMaxLength ) {
                        phoneStringBuilder.append( HexUtil.intToHex( phoneTypeTlvKey ) );
                        phoneStringBuilder.append( HexUtil.intToHex( phoneType.length() / 2 ) );
                        phoneStringBuilder.append( phoneType );
                    }

                    int contactsPhoneInfoTlvKey = 0x86;
                    phoneNumberListStringBuilder.append( HexUtil.intToHex( contactsPhoneInfoTlvKey ) );
                    // Container tags get their length from lengthToHex, while leaf tags use
                    // intToHex.
                    phoneNumberListStringBuilder.append( HexUtil.lengthToHex( phoneStringBuilder.length() / 2 ) );
                    phoneNumberListStringBuilder.append( phoneStringBuilder.toString() );
                }

                int contactsPhoneInfoListTlvKey = 0x85;
                // All 0x86 phone entries are wrapped in one 0x85 tag, which is written even when
                // the contact has no phones, with an empty body.
                contactStringBuilder.append( phoneNumberStringBuilder.append( HexUtil.intToHex( contactsPhoneInfoListTlvKey ) ).append( HexUtil.lengthToHex( phoneNumberListStringBuilder.length() / 2 ) ).append( phoneNumberListStringBuilder.toString() ).toString() );

                String email = contact.getEmail();
                String emailString = HexUtil.stringToHex( email );
                int emailTlvKey = 0x09;
                int emailMaxLengthMax = 0x1E;
                // The email follows the phone list and is written only when its hex form is under
                // 30 bytes.
                if ( emailString.length() / 2 < emailMaxLengthMax ) {
                    contactStringBuilder.append( HexUtil.intToHex( emailTlvKey ) );
                    contactStringBuilder.append( HexUtil.intToHex( emailString.length() / 2 ) );
                    contactStringBuilder.append( emailString );
                }

                temp = contactStringBuilder.toString();
                // Each contact's TLVs are wrapped in tag 0x82 with their byte length, and blocks
                // are appended in slot order.
                int contactsInfoTlvKey = 0x82;
                contactListStringBuilder.append( HexUtil.intToHex( contactsInfoTlvKey ) );
                contactListStringBuilder.append( HexUtil.lengthToHex( temp.length() / 2 ) );
                contactListStringBuilder.append( contactStringBuilder.toString() );
                Logger.logWithModule( "01", 1, "TdContactsManager", "buildContactListCommand ",
                        commandStringBuilder );
            } else {
                int contactsInfoTlvKeyEmpty = 0x82;
                contactListStringBuilder.append( HexUtil.intToHex( contactsInfoTlvKeyEmpty ) );
                temp = contactStringBuilder.toString();
                contactListStringBuilder.append( HexUtil.lengthToHex( temp.length() / 2 ) );
                contactListStringBuilder.append( contactStringBuilder.toString() );
                Logger.logWithModule( "01", 1, "TdContactsManager", "buildContactListCommand empty",
                        commandStringBuilder );
            }
        }

        // The whole list is wrapped in a single 0x81 tag. Resulting nesting: 0x81 holds one 0x82
        // per slot; each 0x82 holds 0x03, 0x04, 0x85 and 0x09; each 0x85 holds 0x86 entries, and
        // each 0x86 holds 0x07 and 0x08.
        int commandTlvKey = 0x81;
        commandStringBuilder.append( HexUtil.intToHex( commandTlvKey ) );
        commandStringBuilder.append( HexUtil.lengthToHex( contactListStringBuilder.length() / 2 ) );
        commandStringBuilder.append( contactListStringBuilder.toString() );
        Logger.info( "TdContactsManager", "buildContactListCommand ", commandStringBuilder );
        return HexUtil.hexToBytes( commandStringBuilder.toString() );
    }

    /**
     * Converts JSON array text into ContactsInfo objects through parseJsonArray and logs them;
     * parse errors propagate to the caller.
     */
    public final List parseContactsJson( String contactListJson ) {

        Logger.info( "TdContactsManager", "parseJsonToList" );
        List contactsList = parseJsonArray( contactListJson, ContactsInfo.class );
        Object[] arrayOfObject = { "parseJsonToList", contactsList };
        Logger.info( "TdContactsManager", arrayOfObject );
        return contactsList;
    }

    public void querySupportContactInfo( String dms, String deviceId, String param,
                                                          IBaseCommonCallback callback ) {

        // Capability is looked up per device id, and the answer goes straight to the callback
        // without any device command.
        boolean flag = DeviceCapability2.getCapability( deviceId ).isSupportContacts();
        try {
            JsonObject array = new JsonObject();
            array.addProperty( "setEnable", Boolean.valueOf( flag ) );
            // The normal reply carries a JSON boolean, for example {"setEnable":true}, with code
            // 0.
            callback.onResponse( 0, array.toString() );
        } catch ( Exception e ) {
            Logger.warn( "TdContactsManager", "querySupportContactInfo err:", e.getMessage() );
            // If building or sending the reply throws, the callback is invoked again with code 0
            // and hand-built text in which the flag is a quoted string, for example
            // {"setEnable":"false"}.
            callback.onResponse( 0, "{\"setEnable\":\"" + flag + "\"}" );
        }
    }
}
