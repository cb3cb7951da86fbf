package app.util2;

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

    /**
     * Appends the number's decimal text, so ("size=", 42) gives "size=42".
     */
    public static String appendLong(String value, long fileSize) {
        return value + fileSize;
    }

    /**
     * Returns (p0 - p1) * t + p0IsMaxError exactly, so (10, 4, 0.5, 1) gives 6 * 0.5 + 1 = 4.
     */
    public static float lerp(float p0, float p1, float t, float p0IsMaxError) {
        return (p0 - p1) * t + p0IsMaxError;
    }

    /**
     * Throws on a null uri. The sum and the product wrap on int overflow without any error.
     */
    public static int hashCombine(String uri, int result, int i) {
        return (uri.hashCode() + result) * i;
    }

    public static String joinWithLong(String prefix, long streamIndex, String postfix) {
        return prefix + streamIndex + postfix;
    }

    /**
     * A null streamIndex is appended as "null"; otherwise its toString is used.
     */
    public static String joinWithObject(String prefix, StreamKey streamIndex, String postfix) {
        return prefix + streamIndex + postfix;
    }

    /**
     * Null operands become "null", so concat(null, "x") gives "nullx".
     */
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
     * The builder is changed in place, and the result includes any text it already held.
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

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String b) {
        builder.append(parser.getPositionDescription());
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * ("id=", 7, ";") gives a builder holding "id=7;".
     */
    public static StringBuilder startBuilderWithInt(String prefix, int id, String suffix) {
        return new StringBuilder().append(prefix).append(id).append(suffix);
    }

    /**
     * Flags are set in this order, so when both flag numbers are equal the finish status wins.
     */
    public static Notification buildNotification(NotificationCompat.Builder builder, int flagStart, boolean flagStartStatus, int flagFinish, boolean flagFinishStatus) {
        Notification notification = builder.build();
        notification.flags = flagStartStatus ? notification.flags | flagStart : notification.flags & ~flagStart;
        notification.flags = flagFinishStatus ? notification.flags | flagFinish : notification.flags & ~flagFinish;
        return notification;
    }

    public static StringBuilder startBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The value is written through the adapter before the name, and callers depend on that order.
     */
    public static void applyIndexedText(int index, JsonAdapter adapter, JsonWriter writer, String switchString) throws IOException {
        adapter.toJson(writer, index);
        writer.name(switchString);
    }

    /**
     * Int values are boxed into the raw map. When two keys are equal, the later put replaces the
     * earlier value.
     */
    public static void putFourEntries(int mipMapResolution, HashMap map, String str1, int memoryCacheSizeInBytes, String str2, int diskCacheSizeInBytes, String diskCacheSizeInBytes1, int key, String i) {
        map.put(str1, mipMapResolution);
        map.put(str2, memoryCacheSizeInBytes);
        map.put(diskCacheSizeInBytes1, diskCacheSizeInBytes);
        map.put(i, key);
    }

    /**
     * The last parameter is the log tag, not part of the message.
     */
    public static void logWarning(String str, int numRecordsToCompact, String recordStore) {
        Log.w(recordStore, str + numRecordsToCompact);
    }

    public static void logWarningConcat(String aliasEntry, String corruptedAliasCount, String alias) {
        Log.w(alias, aliasEntry + corruptedAliasCount);
    }

    public static void appendFour(StringBuilder previousRecord, String record, String candidatesAliases, String alias, String str5) {
        previousRecord.append(record);
        previousRecord.append(candidatesAliases);
        previousRecord.append(alias);
        previousRecord.append(str5);
    }

    /**
     * Logs the whole builder, including anything appended before this call.
     */
    public static void appendThreeAndLog(StringBuilder candidatesAliases, String str1, String alias, String str2, String aliasEntry) {
        candidatesAliases.append(str1);
        candidatesAliases.append(alias);
        candidatesAliases.append(str2);
        Log.w(aliasEntry, candidatesAliases.toString());
    }

    public static Format.Builder newWithIndex(int index) {
        Format.Builder instance = new Format.Builder();
        instance.setId(index);
        return instance;
    }

    public static String appendViewLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * The class's simple name appears twice, once before each separator.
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

    public static String concatTwoInts(String left, int leftMiddle, String rightMiddle, int right) {
        return left + leftMiddle + rightMiddle + right;
    }
}
