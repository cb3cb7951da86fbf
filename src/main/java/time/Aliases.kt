// The code's other names for the canonical classes.
package time

typealias DateTimeFormats = util.DateTimeFormats
