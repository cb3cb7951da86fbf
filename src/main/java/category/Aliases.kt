// The code's other names for the canonical classes.
package category

typealias Category = d4.Filterable
