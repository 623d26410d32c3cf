/*
 * Turns each outgoing client request into a byte array and hands it, with a module number and a
 * packet id, to the connection held by GameActivity. Most senders follow one pattern: open a fresh
 * ByteArrayOutputStream wrapped in a DataOutputStream, write the fields in a fixed order,
 * sometimes record a request key, then call post, which picks the send call by module and closes
 * the streams. writeList gives lists of slots, records or numbers one count-prefixed layout that
 * several senders share. Two pieces of static state are shared by every caller: the locks table,
 * filled by recordLock and emptied by unlock, and treeOwner, which setTreeOwner must set before
 * either openWindow runs.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.ItemRecord;
import com.zalvetor.android.net.NetConnection;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client's outgoing requests. Each send writes its arguments in order with DataOutputStream
 * and hands the bytes to the current NetConnection: module 4 through sendPacket, other modules
 * through sendWithType. The request keys 1000 to 1033 guard a request until its reply arrives:
 * the sender records the key, the reply handler unlocks it.
 */
public final class PacketSender {
    /**
     * Maps a boxed request key to the System.currentTimeMillis() value at which it was last
     * recorded. isLocked tests only whether the key is present, not how old it is, so a key stays
     * locked until unlock removes it. Hashtable synchronizes each put, remove and containsKey, so
     * each single operation is atomic even when keys are recorded and released on different
     * threads.
     */
    private static final Hashtable locks = new Hashtable();

    /** Player whose money tree openWindow asks for. */
    private static long treeOwner;

    /**
     * Every member is static, so an instance carries no state and creating one changes nothing.
     */
    public PacketSender() {
    }

    /**
     * Integer.valueOf boxes the key so it matches the keys recordLock stored by equals. Keys are
     * shared between senders: isLocked(1012) stays true while any one of the learn, slot, reset or
     * cast skill requests is waiting.
     */
    public static boolean isLocked(int key) {
        return locks.containsKey(Integer.valueOf(key));
    }

    /**
     * Recording a key that is already present only replaces its time. There is no count, so two
     * requests under one key are released by a single unlock.
     */
    public static void recordLock(int key) {
        locks.put(Integer.valueOf(key), Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Removing a key that is absent has no effect, so an unlock for a key no sender recorded
     * changes nothing.
     */
    public static void unlock(int key) {
        locks.remove(Integer.valueOf(key));
    }

    /**
     * Fetches the connection afresh on every call, so a request goes to whatever connection
     * GameActivity holds at that moment, not one captured earlier. toByteArray copies the bytes
     * written so far, and an empty body yields a zero-length array.
     */
    private static void post(int type, int id, ByteArrayOutputStream bos, DataOutputStream dos) throws IOException {
        NetConnection connection = GameActivity.getInstance().getConnection();
        // Every sender here passes module 3, 4 or 5, so modules 3 and 5 are the ones that take the
        // sendWithType branch.
        if (type == 4) {
            connection.sendPacket(id, bos.toByteArray());
        } else {
            connection.sendWithType(type, id, bos.toByteArray());
        }
        // These lines run only after the send call returns. If the send throws, Util.reset and
        // both closes are skipped and the exception goes to the calling sender's catch.
        Util.reset();
        // Closing dos flushes it and also closes bos beneath it. A closed ByteArrayOutputStream
        // still hands out its bytes, and openPet relies on that when it posts the same pair of
        // streams a second time.
        dos.close();
        bos.close();
    }

    // Item slots go out as container byte, index and the item's server id; ids as longs; mails as their id.
    private static void writeList(DataOutputStream dos, List list) throws IOException {
        // The count is written as an int, then each element follows with no type tag, so the
        // receiver must already know which form the list holds. Example: one ItemSlot with bagType
        // 2, cellIndex 5 and a null item gives int 1, byte 2, int 5 and long 0, which is 17 bytes.
        // Elements must be ItemSlot, ItemRecord or Number. Any other type throws
        // ClassCastException and a null element throws NullPointerException, and the callers'
        // IOException catches stop neither.
        dos.writeInt(list.size());
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof ItemSlot) {
                ItemSlot slot = (ItemSlot) o;
                dos.writeByte(slot.bagType);
                dos.writeInt(slot.cellIndex);
                // A slot whose item is null sends id 0 instead of failing on the null reference.
                dos.writeLong(slot.item == null ? 0L : slot.item.serverId);
            } else if (o instanceof ItemRecord) {
                dos.writeLong(((ItemRecord) o).id);
            } else {
                dos.writeLong(((Number) o).longValue());
            }
        }
    }

    /**
     * Account login; mode is 0, or 1 for the saved account.
     */
    public static void sendFirstAuth101(String account, String password, String version, int mode) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Each writeUTF writes a 2-byte length and then the string in modified UTF-8, so "ab"
            // takes 4 bytes. A null argument throws NullPointerException. A string longer than
            // 65535 encoded bytes throws UTFDataFormatException, which the catch below reports,
            // and then nothing is sent.
            dos.writeUTF(account);
            dos.writeUTF(password);
            dos.writeUTF(version);
            // mode goes out as a full 4-byte int, not as a byte.
            dos.writeInt(mode);
            post(3, 101, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendAccountBind138(String account, String password, String phone, String email) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(account);
            dos.writeUTF(password);
            dos.writeUTF(phone);
            // The server reads these four strings by position, so passing phone and email in
            // swapped order still compiles and sends, but with the fields reversed.
            dos.writeUTF(email);
            post(3, 138, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendChangePassword137(String account, String oldPassword, String newPassword) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(account);
            dos.writeUTF(oldPassword);
            // Three strings with the account first. Unlike sendAccountBind138, no phone or email
            // follows.
            dos.writeUTF(newPassword);
            post(3, 137, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Binds the played account to an account name and password.
     */
    public static void bindAccount(String account, String password) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(account);
            dos.writeUTF(password);
            // The same two leading strings as sendAccountBind138, but under id 139 and with
            // nothing after them.
            post(3, 139, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Binds a phone number and a mail address to the account.
     */
    public static void bindPhone(String phone, String email) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(phone);
            dos.writeUTF(email);
            // Only phone and email go out. Unlike 138, the account is not repeated.
            post(3, 140, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Logs in again on the chosen server with the session token of the last login.
     */
    public static void sendNameSession(String name, String token) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(name);
            dos.writeUTF(token);
            // Like the first login, this goes out in module 3, here with id 109.
            post(3, 109, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand107Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The body is empty, so post sends a zero-length array under module 3, id 107.
            post(3, 107, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand117() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(3, 117, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Recharge card submit.
     */
    public static void sendRegisterInfo(String carrier, String amount, String cardNo, String cardPassword, byte cardType) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(carrier);
            dos.writeUTF(amount);
            dos.writeUTF(cardNo);
            dos.writeUTF(cardPassword);
            // cardType is the only field that is not a string: one byte after the four UTF
            // strings.
            dos.writeByte(cardType);
            // Unlike the account requests above, the recharge and gift packets go out in module 4.
            post(4, 21001, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand21002Init() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 21002, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Asks for the recharge panel.
     */
    public static void openRecharge() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 21000, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Claims a gift with an exchange code or key.
     */
    public static void sendExchangeGift(String account, String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(account);
            dos.writeUTF(key);
            post(4, 60087, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Slot operation; cmd is the packet id (16009 equip, 16010 unequip, 16012, 16013, 16014, 16015).
     */
    public static void sendSlotAction(int cmd, byte slotType, int index) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(slotType);
            dos.writeInt(index);
            // cmd is used as the packet id unchanged, so one body layout, a byte and an int (5
            // bytes), serves every listed operation. Any int passed is sent as it is, with no
            // check against the listed ids.
            post(4, cmd, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendShortValue16022(byte bagType, int index) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(bagType);
            // writeShort keeps only the low 16 bits of the int index, so 70000 goes out as 4464.
            // Unlike sendSlotAction, the index takes 2 bytes here, not 4.
            dos.writeShort(index);
            post(4, 16022, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand16023Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 16023, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand16029(byte flag) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(flag);
            post(4, 16029, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Item detail request: the server id of an owned item, or a template key. The reply is BagPanel.onItemInfo.
     */
    public static void sendTextAndId(long serverId, String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(serverId);
            // A null key is replaced by the empty string because writeUTF(null) would throw
            // NullPointerException. The server then receives a 2-byte zero length after the 8-byte
            // id.
            dos.writeUTF(key == null ? "" : key);
            post(4, 16001, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Asks for the item grid of one slot type.
     */
    public static void sendGridRequest(byte slotType) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(slotType);
            post(4, 16000, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Arranges the bag.
     */
    public static void sendArrange(byte slotType) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(slotType);
            post(4, 16008, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendMoveItem(byte srcType, int srcIndex, byte dstType, int dstIndex) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Source first, then destination, each as a type byte and an int index: 10 bytes in
            // all.
            dos.writeByte(srcType);
            dos.writeInt(srcIndex);
            dos.writeByte(dstType);
            dos.writeInt(dstIndex);
            post(4, 16011, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendDecompose(Vector slots) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            writeList(dos, slots);
            // If writeList throws, the key is never recorded. Otherwise it is set before the
            // packet goes out, so the record always comes before any reply that could unlock it.
            // Key 1025 is shared with the soul-upgrade and refine senders below.
            recordLock(1025);
            post(4, 16021, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Trade offer: gold, then the offered slots.
     */
    public static void sendPlayerListLong(Long gold, CopyOnWriteArrayList items) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // gold is a boxed Long. A null gold throws NullPointerException on longValue before
            // anything is sent.
            dos.writeLong(gold.longValue());
            writeList(dos, items);
            post(4, 16032, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendPlayerList(long ownId, Long gold, CopyOnWriteArrayList items) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The same body as sendPlayerListLong with ownId in front, sent under 16034 instead of
            // 16032.
            dos.writeLong(ownId);
            dos.writeLong(gold.longValue());
            writeList(dos, items);
            post(4, 16034, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Learns a skill's next level by its id; inferred: 5200, answered by the skill list (5200).
     */
    public static void sendLearnSkill(String skillId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(skillId);
            // Key 1012 is shared by every skill request here (learn, slot, reset and cast), so
            // while one of them waits, all of them read as locked.
            recordLock(1012);
            post(4, 5200, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Puts a skill in a quick slot; inferred: 5203 (skill id, slot), answered by the quick slots (5203).
     */
    public static void sendSkillSlot(String skillId, int index) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(skillId);
            // writeByte keeps only the low 8 bits of index, so a slot value of 300 would go out as
            // 44.
            dos.writeByte(index);
            recordLock(1012);
            post(4, 5203, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * cmd is 5227 (cost prompt) or 5229 (reset).
     */
    public static void sendSkillReset(int cmd) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The body is empty, so only the packet id chosen by cmd tells the cost prompt and the
            // reset apart.
            recordLock(1012);
            post(4, cmd, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Casts a skill at a target (0 for none): 5201 (inferred, beside the skill list 5200 and the quick
     * slots 5203), UTF skill id and long target id; its answer (GameScene.readSkillResult) releases 1012.
     */
    public static void sendSkillCast(String skillId, long targetId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(skillId);
            dos.writeLong(targetId);
            recordLock(1012);
            post(4, 5201, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand1042() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Like the other senders with no body, this posts a zero-length array, and only module
            // 4 and id 1042 identify the request.
            post(4, 1042, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10501() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 10501, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Claims a daily-activity reward: the task id with kind 0, or a box id with kind 1
     * (SkillPanel.readRewardClaim reads the reply, 10502).
     */
    public static void sendRewardClaim(long id, byte kind) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(id);
            // The id comes first as 8 bytes, then kind as 1 byte: 9 bytes in all.
            dos.writeByte(kind);
            post(4, 10502, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10521() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 10521, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10531() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 10531, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand1070() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 1070, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand1095() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 1095, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand5225() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 5225, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand5226() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 5226, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60015() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 60015, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60027() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 60027, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10102Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 10102, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10201Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // This is the same empty 10201 request that openPet sends second, but here no 1011 key
            // is recorded.
            post(4, 10201, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand1051Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 1051, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand1089Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 1089, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand1209Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 1209, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand558Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 558, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60008Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 60008, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60035Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 60035, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60040Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 60040, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10103Once(byte a, byte b) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Two single bytes, a then b. 10104 and 60023 use the same 2-byte layout.
            dos.writeByte(a);
            dos.writeByte(b);
            post(4, 10103, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10104Once(byte a, byte b) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(a);
            dos.writeByte(b);
            post(4, 10104, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10108Once(long id) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(id);
            post(4, 10108, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand10202Once(byte kind, Long petId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The kind byte comes before the 8-byte pet id. A null petId throws
            // NullPointerException before anything is sent.
            dos.writeByte(kind);
            dos.writeLong(petId.longValue());
            post(4, 10202, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand1044(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The two sendCommand1044 overloads share id 1044 but send different bodies: a UTF
            // string here, an 8-byte long in the other. A call with a numeric argument such as
            // sendCommand1044(5) binds to the long version, because an int widens to long but
            // never converts to String.
            dos.writeUTF(key);
            post(4, 1044, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * The family-detail menu's second entry: 1044 with the family id (FamilyDetailMenuResultAction).
     */
    public static void sendCommand1044(long familyId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(familyId);
            post(4, 1044, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Player details.
     */
    public static void sendCommand145Once(long playerId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(playerId);
            post(4, 145, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Opens a panel or task by its key.
     */
    public static void sendCommand3006Once(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // 506, 510, 553, 554 and 60002 also carry a single UTF key, so only the packet id
            // tells these requests apart.
            dos.writeUTF(key);
            post(4, 3006, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand506Once(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(key);
            post(4, 506, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand510Once(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(key);
            post(4, 510, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand554Once(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(key);
            post(4, 554, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand553Once(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(key);
            post(4, 553, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand551(long bountyId, String name, byte rewardType, long amount) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The body is an 8-byte id, a UTF name, a 1-byte reward type and an 8-byte amount.
            // With name "ab" that is 8+4+1+8 = 21 bytes.
            dos.writeLong(bountyId);
            dos.writeUTF(name);
            dos.writeByte(rewardType);
            dos.writeLong(amount);
            post(4, 551, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60002Once(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(key);
            post(4, 60002, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60014Once(byte box) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(box);
            post(4, 60014, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60023Once(byte a, byte b) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(a);
            // open delegates here, so the mall's tab and page travel as these two bytes.
            dos.writeByte(b);
            post(4, 60023, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /** Opens the mall on the given tab and page (the "go to the mall" dialogs send (1, 0)). */
    public static void open(byte tab, byte page) { sendCommand60023Once(tab, page); }

    public static void sendCommand60036Once(byte vip) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(vip);
            // Key 1020 is recorded by no other sender here.
            recordLock(1020);
            post(4, 60036, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60041Once(long playerId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(playerId);
            post(4, 60041, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60043Once(byte kind, String label) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(kind);
            // A kind byte, then a UTF label.
            dos.writeUTF(label);
            post(4, 60043, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60046Once(String label) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Overloaded like 1044: this version sends a UTF label and the other sends a long
            // family id, both under 60046.
            dos.writeUTF(label);
            post(4, 60046, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Asks for the details of a family by its id (FamilyPanel.readFamilyDetail reads the reply).
     */
    public static void sendCommand60046Once(long familyId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(familyId);
            post(4, 60046, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Answers a master request of the given player (1 accept, 0 refuse).
     */
    public static void sendCommand60047Once(long playerId, byte answer) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(playerId);
            dos.writeByte(answer);
            // Key 1024 is recorded by no other sender here.
            recordLock(1024);
            post(4, 60047, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand60051Once(String code) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeUTF(code);
            post(4, 60051, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand601Once(byte kind) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // setMode calls this method, so the row it passes arrives here as the kind byte.
            dos.writeByte(kind);
            post(4, 601, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /** Asks for the notice at the given row: the notice window opens with row 0 selected. */
    public static void setMode(byte row) { sendCommand601Once(row); }

    public static void sendCommand7002Once(long mailId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(mailId);
            post(4, 7002, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand445() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The body is empty, sent under module 5 with id 445.
            post(5, 445, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand459Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Key 1001 is shared with sendMail and sendMailDelete, so while any one of these three
            // requests waits, all of them read as locked.
            recordLock(1001);
            post(5, 459, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand462Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(5, 462, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand474Once() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(5, 474, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand452Once(short page) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // page goes out as a 2-byte short. By contrast, sendSocialListRequest sends its page
            // as a 4-byte int.
            dos.writeShort(page);
            post(5, 452, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand454(long id) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(id);
            post(5, 454, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand471Once(short page, int size) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // A short page, then an int size: 6 bytes. 478 and 482 use the same layout, and none
            // of the three records a key.
            dos.writeShort(page);
            dos.writeInt(size);
            post(5, 471, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand478(short page, int size) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeShort(page);
            dos.writeInt(size);
            post(5, 478, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand482(short page, int size) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeShort(page);
            dos.writeInt(size);
            post(5, 482, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand472Once(long familyId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // 472 and 473 both send only an 8-byte family id, so the packet id alone separates
            // them.
            dos.writeLong(familyId);
            post(5, 472, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand473Once(long familyId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(familyId);
            post(5, 473, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand485Once(byte rank, long memberId, byte choice) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Byte, long, byte: 10 bytes in all.
            dos.writeByte(rank);
            dos.writeLong(memberId);
            dos.writeByte(choice);
            post(5, 485, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand493Once(byte choice, long id) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The choice byte comes before the 8-byte id, in the same order as the first two
            // fields of the 492 answer sent by sendLeaderHandle.
            dos.writeByte(choice);
            dos.writeLong(id);
            post(5, 493, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand40002Once(long actorId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // openWindow(int, String) also calls this method, passing treeOwner as actorId.
            dos.writeLong(actorId);
            post(5, 40002, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendCommand40008(long id) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(id);
            post(5, 40008, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Ranking list page.
     */
    public static void sendCommand40035Selector(byte list, short page, short rows) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // list, page and rows take 1+2+2 = 5 bytes. Key 1014 is recorded by no other sender
            // here.
            dos.writeByte(list);
            dos.writeShort(page);
            dos.writeShort(rows);
            recordLock(1014);
            post(5, 40035, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Adds a player by name: 0 friend, 1 blacklist, 2 apply to a master, 3 take a disciple. The id
     * field of packet 420 (see AddPlayerListener) is 0 when only the name is known.
     */
    public static void sendAddPlayerType(byte type, String name) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(type);
            dos.writeLong(0L);
            dos.writeUTF(name);
            post(5, 420, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Removes a friend (kind 0) or a disciple (kind 1).
     */
    public static void sendDeletePlayer(byte kind, long id) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // A kind byte, then the 8-byte id: 9 bytes.
            dos.writeByte(kind);
            dos.writeLong(id);
            post(5, 422, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendSocialListRequest(byte type, int page) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(type);
            // page goes out as a full 4-byte int.
            dos.writeInt(page);
            // Key 1002 is shared with sendIntByte's money tree friend page, so a pending social
            // list also makes that page read as locked, and the other way round.
            recordLock(1002);
            post(5, 424, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * The HUD's social button (GuideArrow "social", slot 13): asks for page 0 of the friend list,
     * whose reply (424) builds the social window, as MenuController's "social" does.
     */
    public static void openChat() {
        sendSocialListRequest((byte) 0, 0);
    }

    /**
     * Invites a player to the team.
     */
    public static void sendRequestTeam(long id) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(id);
            post(5, 440, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Answers a team invitation.
     */
    public static void sendAddFriendConfirm(byte accept, long id) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The accept byte comes before the 8-byte id.
            dos.writeByte(accept);
            dos.writeLong(id);
            post(5, 441, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendLeaderHandle(byte mode, long id, String label) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The two sendLeaderHandle overloads differ in the type of their third argument and go
            // to different ids: a UTF label selects 442 and a long family id selects 492. A call
            // whose third argument is a null literal matches only this String version.
            dos.writeByte(mode);
            dos.writeLong(id);
            dos.writeUTF(label);
            post(5, 442, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Answers a family invitation (492): choice 0 agrees, 1 refuses, with the inviting leader and
     * the family id. The answer goes back on the invitation's id, as 493 answers a join request.
     */
    public static void sendLeaderHandle(byte choice, long leaderId, long familyId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(choice);
            dos.writeLong(leaderId);
            dos.writeLong(familyId);
            post(5, 492, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Sends a mail: recipient, title, content, gold and the attached item (0 for none).
     */
    public static void sendMail(ItemRecord mail) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Three UTF strings from extraA, nameText and iconText, then timestamp and the item's
            // server id as longs. A null string field throws NullPointerException before key 1001
            // is recorded.
            dos.writeUTF(mail.extraA);
            dos.writeUTF(mail.nameText);
            dos.writeUTF(mail.iconText);
            dos.writeLong(mail.timestamp);
            dos.writeLong(mail.item == null ? 0L : mail.item.serverId);
            recordLock(1001);
            post(5, 460, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendMailDelete(CopyOnWriteArrayList mails) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Each mail is an ItemRecord, so writeList sends it as its 8-byte id after the count.
            // Two mails take 4+8+8 = 20 bytes.
            writeList(dos, mails);
            recordLock(1001);
            post(5, 461, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Asks for the pet list.
     */
    public static void openPet() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // inferred: the pet bag's size first (10206, empty; PetScreen.handleBagResponse code 3), then the pets
            post(4, 10206, bos, dos);
            // Key 1011 is recorded between the two posts, so it covers only the 10201 request, and
            // the 10206 request goes out without a key. Both bodies are empty: post closed the
            // streams after the first send, but a closed ByteArrayOutputStream still yields its
            // bytes, and nothing more is written.
            recordLock(1011);
            post(4, 10201, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Asks for the pill panel.
     */
    public static void openDrug() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Key 1008 is recorded by no other sender here.
            recordLock(1008);
            post(4, 10301, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Asks for the dungeon list.
     */
    public static void openInstance() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The body is empty and no key is recorded.
            post(4, 60001, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Money tree friend list page.
     */
    public static void sendIntByte(int page, int slotCount) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(page);
            // slotCount is cut to its low 8 bits while page keeps all 4 bytes. For example, (2, 6)
            // gives the 5 bytes 00 00 00 02 06.
            dos.writeByte(slotCount);
            recordLock(1002);
            post(4, 17002, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendOpenRequest(byte tab) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // One tab byte under key 1025, the key shared with decompose and the refine senders.
            dos.writeByte(tab);
            recordLock(1025);
            post(4, 10541, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendOpenPanelRequest() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The body is empty. Only the 1025 key is recorded, which means the decompose and
            // refine senders read as locked until this request's key is released.
            recordLock(1025);
            post(4, 60071, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendRefine(byte kind, int index, byte payType, int multiplier) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Byte, int, byte, int: 10 bytes. The two sendRefine overloads differ from the second
            // argument onward and go to different ids, 10543 here and 60075 for the list version.
            dos.writeByte(kind);
            dos.writeInt(index);
            dos.writeByte(payType);
            dos.writeInt(multiplier);
            recordLock(1025);
            post(4, 10543, bos, dos); // inferred: the soul upgrade's level-up, read by SoulUpgradePanel.onLevelUpResult
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendRefine(byte kind, byte state, int stackId, CopyOnWriteArrayList slots) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Two bytes and an int, then the slot list through writeList. With no slots, the list
            // part is only the 4-byte count 0, giving 10 bytes in all.
            dos.writeByte(kind);
            dos.writeByte(state);
            dos.writeInt(stackId);
            writeList(dos, slots);
            recordLock(1025);
            post(4, 60075, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendRefineTab(int tab) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Only the low 8 bits of the int tab are written, so tab 257 goes out as 1.
            dos.writeByte(tab);
            recordLock(1025);
            post(4, 10541, bos, dos); // inferred: the soul upgrade's page, as sendOpenRequest (SoulUpgradePanel.onOpenPageResponse)
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendMountRequest(byte kind, long serverId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // A kind byte, then the 8-byte server id: 9 bytes.
            dos.writeByte(kind);
            dos.writeLong(serverId);
            post(4, 1320, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void requestUpgradePreview(long serverId, List seenItems, boolean useStone) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // An 8-byte id, the seen items through writeList, then useStone as one byte, 1 for
            // true and 0 for false. Key 1031 is shared with sendRideStart and sendRideUpdate.
            dos.writeLong(serverId);
            writeList(dos, seenItems);
            dos.writeBoolean(useStone);
            recordLock(1031);
            post(4, 1327, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendRideStart(long serverId, byte mode, List seenItems) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(serverId);
            // Here mode comes before the list, while the other two 1031 senders put their boolean
            // after it.
            dos.writeByte(mode);
            writeList(dos, seenItems);
            recordLock(1031);
            post(4, 1329, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendRideUpdate(long serverId, List seenItems, boolean useStone) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The same layout as requestUpgradePreview; only the packet id differs, 1331 instead
            // of 1327.
            dos.writeLong(serverId);
            writeList(dos, seenItems);
            dos.writeBoolean(useStone);
            recordLock(1031);
            post(4, 1331, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendByteFlags(byte flag, int state) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(flag);
            // state is an int but goes out as one byte.
            dos.writeByte(state);
            post(4, 1099, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Leaves a match: flag 0, the match type and id.
     */
    public static void sendByteFlagsLong(byte flag, byte matchType, long matchId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The two sendByteFlagsLong overloads go to different ids: the (byte, byte, long) form
            // here goes to 60030, and the (byte, long, byte) form goes to 60034.
            dos.writeByte(flag);
            dos.writeByte(matchType);
            dos.writeLong(matchId);
            post(4, 60030, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Purchase confirm.
     */
    public static void sendByteFlagsLong(byte kind, long amount, byte confirm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // kind, then the 8-byte amount, then confirm: 10 bytes.
            dos.writeByte(kind);
            dos.writeLong(amount);
            dos.writeByte(confirm);
            post(4, 60034, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Enters (1) or leaves (0) a camp battle.
     */
    public static void sendLongPair(byte type, long activityId, long battleId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // A type byte, then two longs: 17 bytes.
            dos.writeByte(type);
            dos.writeLong(activityId);
            dos.writeLong(battleId);
            post(4, 60029, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * First round of the wheel; later rounds send 1095.
     */
    public static void sendRoundStart() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            post(4, 1094, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendAction(byte action, byte arg) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Two single bytes, action first.
            dos.writeByte(action);
            dos.writeByte(arg);
            post(4, 1046, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendDataById(int code, String text) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // code is written as a 4-byte int. openWindow(int, String) passes its mode here, so
            // mode travels as an int in 1040 but as a single byte in openWindow(int, int).
            dos.writeInt(code);
            dos.writeUTF(text);
            post(4, 1040, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void sendWorldMapSwitch(String key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Only the UTF key is sent.
            dos.writeUTF(key);
            post(4, 705, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Asks for what the NPC offers.
     */
    public static void sendNpcRequests(long npcId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Only the 8-byte NPC id is sent.
            dos.writeLong(npcId);
            post(4, 721, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Gathers from a target; the collect branch beside it sends 60048.
     */
    public static void sendGather(long targetId, int targetType) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeLong(targetId);
            // targetType is an int but goes out as one byte after the 8-byte target id.
            dos.writeByte(targetType);
            post(4, 60049, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void setTreeOwner(long roleId) {
        // Holds the id that both openWindow overloads send. Until this method is first called the
        // value is 0, the default of a static long, and it keeps its last value across calls.
        treeOwner = roleId;
    }

    /**
     * Asks for a window of the tree owner set by setTreeOwner; windowId is the packet id of the
     * window (MoneyTree.ID). The reply releases key 1003.
     */
    public static void openWindow(int mode, int windowId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // treeOwner is read at send time, so setTreeOwner must run before this call for the id
            // to match the chosen player. The body is the 8-byte owner followed by the low byte of
            // mode: 9 bytes.
            dos.writeLong(treeOwner);
            dos.writeByte(mode);
            recordLock(1003);
            post(4, windowId, bos, dos);
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    /**
     * Opens a window by its key (MoneyTree.ID) for the owner set by setTreeOwner: the owner goes
     * out as 40002 and the key as 1040, as the money-tree icon sends them. The reply releases key 1003.
     */
    public static void openWindow(int mode, String key) {
        // Key 1003 is recorded once before two packets go out. Each of the two calls catches its
        // own IOException, so if the first send fails, the second still goes out.
        recordLock(1003);
        // The owner packet goes first in module 5 as 40002, then the key packet in module 4 as
        // 1040.
        sendCommand40002Once(treeOwner);
        sendDataById(mode, key);
    }

    public static void sendHeartbeat() {
        // This bypasses post: no body is built, Util.reset is not called, and the connection's own
        // sendHeartbeat decides what goes out.
        GameActivity.getInstance().getConnection().sendHeartbeat();
    }
}
