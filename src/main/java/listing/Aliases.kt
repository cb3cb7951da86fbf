// The code's other names for the canonical classes.
package listing

typealias ShowItem = d4.Filterable
