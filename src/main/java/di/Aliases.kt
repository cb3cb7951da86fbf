// The code's other names for the canonical classes.
package di

typealias AppComponent = app.di.AppComponent
