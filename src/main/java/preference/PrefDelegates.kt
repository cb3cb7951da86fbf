package preference

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.pelvevan.videobomb.VideoBombApplication
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private val preferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(VideoBombApplication.context())

/** Reads a value of the default's type; a null default means a String. */
@Suppress("UNCHECKED_CAST")
private fun <S> read(key: String, default: S): S = with(preferences) {
    when (default) {
        is Boolean -> getBoolean(key, default)
        is Int -> getInt(key, default)
        is Long -> getLong(key, default)
        is Float -> getFloat(key, default)
        else -> getString(key, default as String?)
    } as S
}

private fun <S> write(key: String, value: S, commit: Boolean) = preferences.edit(commit) {
    when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        else -> putString(key, value as String?)
    }
}

/** A setting stored as it is; commit = true writes synchronously. */
class PrefDelegate<T>(private val key: String, private val default: T, private val commit: Boolean = false) :
    ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        write(key, value, commit)
    }
}

/** A setting of type T stored as S; onValueChanged runs after a write that changed it. */
@Suppress("UNCHECKED_CAST")
class ConvertedPrefDelegate<T, S>(
    private val key: String,
    private val default: S,
    private val toT: (T) -> S = { it as S },
    private val fromT: (S) -> T = { it as T },
    private val onValueChanged: (T) -> Unit = {}
) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = fromT(read(key, default))

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val changed = value != getValue(thisRef, property)
        write(key, toT(value), false)
        if (changed) onValueChanged(value)
    }
}

/** A read-only setting kept as a String (as list preferences store it) and parsed on each read. */
class ParsedPrefDelegate<T>(private val key: String, private val default: String, private val toT: (String) -> T) :
    ReadOnlyProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = toT(read(key, default))
}
