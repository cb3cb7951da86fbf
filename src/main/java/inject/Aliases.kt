// The code's other names for the canonical classes.
package inject

typealias AppComponent = app.di.AppComponent
