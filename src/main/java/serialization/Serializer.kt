package serialization

import com.welsavo.tracker.EventMapper

/**
 * A serializer to a JSON string is the tracker's EventMapper with String output.
 */
typealias Serializer<T> = EventMapper<T, String>
