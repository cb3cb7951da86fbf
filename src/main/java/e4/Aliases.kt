// The code's other names for the canonical classes.
package e4

typealias VideoQuery = app.api.VideoQuery
typealias VideoRepository = app.api.VideoRepository
