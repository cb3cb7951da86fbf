// The code's other names for the canonical classes.
package b4

typealias AppComponent = app.di.AppComponent
