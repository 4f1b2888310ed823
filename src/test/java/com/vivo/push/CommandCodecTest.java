package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.vivo.push.command2.*;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandCodecTest {

    private static Bundle encode(Message2 message) {
        BundleWrapper bundle = new BundleWrapper(new Bundle());
        message.encode(bundle);
        return bundle.getBundle();
    }

    /** Encodes, decodes into a new command of the same kind, encodes again: both bundles hold the same. */
    private static <T extends Message2> T roundTrip(T message, Supplier<T> fresh, int type) {
        assertEquals(type, message.getType());
        Bundle first = encode(message);
        T decoded = fresh.get();
        decoded.decode(new BundleWrapper(first));
        Bundle second = encode(decoded);
        assertEquals(first.keySet(), second.keySet());
        for (String key : first.keySet()) {
            Object a = first.get(key);
            Object b = second.get(key);
            assertEquals(message + " " + key, a instanceof byte[] ? Arrays.toString((byte[]) a) : a,
                    b instanceof byte[] ? Arrays.toString((byte[]) b) : b);
        }
        return decoded;
    }

    @Test
    public void everyCommandComesBackFromItsBundle() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        roundTrip(new EmptyCommand(), EmptyCommand::new, 0);
        roundTrip(new AckCommand(), AckCommand::new, 101);
        roundTrip(new PingCommand(), PingCommand::new, 2001);
        roundTrip(new SimpleCommand2(), SimpleCommand2::new, 6);
        roundTrip(new SettingCommand(), SettingCommand::new, 7);
        roundTrip(new TagsCommand(), TagsCommand::new, 8);
        roundTrip(new SimpleCommand(), SimpleCommand::new, 9);
        roundTrip(new IndexRangeCommand(), IndexRangeCommand::new, 12);
        roundTrip(new TimestampCommand(), TimestampCommand::new, 20);
        roundTrip(new StringListCommand(true, "p", list), () -> new StringListCommand(true, "p", null), 2002);
        roundTrip(new StringListCommand(false, "p", list), () -> new StringListCommand(false, "p", null), 2003);
        roundTrip(new ItemsCommand(true, "p", list), () -> new ItemsCommand(true, "p", null), 2004);
        roundTrip(new ItemsCommand(false, "p", list), () -> new ItemsCommand(false, "p", null), 2005);
        roundTrip(new ClientInfoCommand(true, "p"), () -> new ClientInfoCommand(true, null), 2006);
        roundTrip(new ClientInfoCommand(false, "p"), () -> new ClientInfoCommand(false, null), 2007);
        roundTrip(new StatusCommand(), StatusCommand::new, 2011);
        roundTrip(new ValueRangeCommand(), ValueRangeCommand::new, 2016);
        roundTrip(new AppInfoCommand(2009), () -> new AppInfoCommand(2009), 2009);
        roundTrip(new StringListCommand2(10), () -> new StringListCommand2(10), 10);
        roundTrip(new BaseCommand(2001, "p"), () -> new BaseCommand(2001, null), 2001);

        // every field key is the hidden "": the last field written is the one that survives
        assertEquals("tok", encode(roundTrip(new TokenCommand("tok"), TokenCommand::new, 2008)).getString(""));
        assertEquals("42", encode(roundTrip(new ValueCommand("42"), ValueCommand::new, 2013)).getString(""));

        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("title");
        NotificationItemCommand itemCommand = new NotificationItemCommand();
        itemCommand.notificationItem = item;
        NotificationItemCommand decodedItem = roundTrip(itemCommand, NotificationItemCommand::new, 4);
        assertEquals("title", decodedItem.getNotificationItem().getTitle());
        // the message id's long lost its key to the item's JSON: the id reads back as -1
        assertEquals(-1, decodedItem.getNotificationItem().getMsgId());

        // written last, the (null) binary data takes the key the item's JSON was under: no item comes back
        NotificationCommand notification = roundTrip(new NotificationCommand("c", 9, item), NotificationCommand::new, 5);
        assertNull(notification.getNotificationItem());

        UnvarnishedCommand unvarnished = new UnvarnishedCommand();
        unvarnished.message = new UnvarnishedMessage();
        unvarnished.message.setMessage("hello");
        assertEquals("hello", roundTrip(unvarnished, UnvarnishedCommand::new, 3).getUnvarnishedMessage().getMessage());
    }

    @Test
    public void collidingKeysBreakTheParamsCommandAndLeaveOneValueForRanges() {
        Bundle fields = new Bundle();
        fields.putInt("", 2);
        IndexRangeCommand range = new IndexRangeCommand();
        range.decode(new BundleWrapper(fields));
        assertEquals(2, range.getStartIndex());
        assertEquals(2, range.getEndIndex());

        ParamsCommand params = new ParamsCommand(1020L);
        params.setParams(new HashMap<>());
        Bundle bundle = encode(params);
        try {
            new ParamsCommand().decode(new BundleWrapper(bundle));
            throw new AssertionError("decoded");
        } catch (ClassCastException expected) {
            // the sequence's Long sits where the params map should be
        }
    }
}
