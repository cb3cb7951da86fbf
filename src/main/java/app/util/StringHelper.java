/*
 * Static helpers that join strings by concatenation or StringBuilder appends, write Android
 * warning logs, set notification flags, fill a map and start ExoPlayer format builders. They share
 * no state. A builder passed in is changed in place, and where a String comes back from such a
 * builder it holds the builder's whole content, not just the part appended.
 */
package app.util;

import android.app.Notification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

public class StringHelper {

    public static String appendLong(String prefix, long number) {
        return prefix + number;
    }

    /**
     * Returns (a - b) * factor + offset exactly, so (10, 4, 0.5, 1) gives 6 * 0.5 + 1 = 4.
     */
    public static float scaledDifference(float a, float b, float factor, float offset) {
        return (a - b) * factor + offset;
    }

    /**
     * Throws on a null text. The sum and the product wrap on int overflow without any error.
     */
    public static int hashCombine(String text, int seed, int multiplier) {
        return (text.hashCode() + seed) * multiplier;
    }

    public static String joinWithLong(String prefix, long value, String postfix) {
        return prefix + value + postfix;
    }

    /**
     * A null streamKey is appended as "null"; otherwise its toString is used.
     */
    public static String joinWithObject(String prefix, StreamKey streamKey, String postfix) {
        return prefix + streamKey + postfix;
    }

    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concat3(String left, String middle, String right) {
        return left + middle + right;
    }

    public static String concatType(String left, Type right) {
        return left + right;
    }

    /**
     * Returns all of the builder, so a builder holding "x" with "a" and "b" gives "xab".
     */
    public static String appendTwo(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder startBuilderWithInt(String prefix, int id, String suffix) {
        return new StringBuilder().append(prefix).append(id).append(suffix);
    }

    /**
     * Each flag mask is set when its boolean is true and cleared otherwise; the finish mask is
     * applied second and wins where the masks overlap.
     */
    public static Notification buildNotification(NotificationCompat.Builder builder, int flagStart, boolean flagStartStatus, int flagFinish, boolean flagFinishStatus) {
        Notification notification = builder.build();
        // Example: flags 0b0101, flagStart 0b0100 and false give 0b0001.
        notification.flags = flagStartStatus ? notification.flags | flagStart : notification.flags & ~flagStart;
        notification.flags = flagFinishStatus ? notification.flags | flagFinish : notification.flags & ~flagFinish;
        return notification;
    }

    public static StringBuilder startBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The index is written through the adapter first and the property name after it, so the caller
     * must write that name's value next.
     */
    public static void applyIndexedText(int index, JsonAdapter adapter, JsonWriter writer, String name) throws IOException {
        adapter.toJson(writer, index);
        writer.name(name);
    }

    /**
     * The ints are boxed to Integer; a repeated key keeps the later value, so key1 equal to key4
     * leaves value4.
     */
    public static void putFourEntries(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    /**
     * The number is appended as decimal text, so ("retry ", 3) logs "retry 3" under the tag.
     */
    public static void logWarning(String message, int number, String tag) {
        Log.w(tag, message + number);
    }

    public static void logWarningConcat(String first, String second, String tag) {
        Log.w(tag, first + second);
    }

    public static void appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * The builder keeps the appended text after it is logged.
     */
    public static void appendThreeAndLog(StringBuilder builder, String a, String b, String c, String tag) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        Log.w(tag, builder.toString());
    }

    /**
     * The index becomes the id of the new format builder.
     */
    public static Format.Builder newWithIndex(int index) {
        Format.Builder builder = new Format.Builder();
        builder.setId(index);
        return builder;
    }

    /**
     * Each part goes through string conversion, so a missing adapter or layout manager shows as
     * "null".
     */
    public static String appendViewLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * The simple name appears twice, so a class Foo with "=" and ";" appends "Foo=Foo;".
     */
    public static String appendSimpleNames(Class clazz, StringBuilder builder, String eq1, String eq2) {
        builder.append(clazz.getSimpleName());
        builder.append(eq1);
        builder.append(clazz.getSimpleName());
        builder.append(eq2);
        return builder.toString();
    }

    public static String concatInt(String left, int right) {
        return left + right;
    }

    public static String concatIntSurround(String left, int middle, String right) {
        return left + middle + right;
    }

    /**
     * The leading String makes the ints append as text rather than add, so ("a", 1, "b", 2) gives
     * "a1b2".
     */
    public static String concatTwoInts(String left, int leftMiddle, String rightMiddle, int right) {
        return left + leftMiddle + rightMiddle + right;
    }
}
