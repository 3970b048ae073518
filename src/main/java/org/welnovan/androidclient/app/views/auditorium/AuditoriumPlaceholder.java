/*
 * An empty final class with no fields, constructors or methods.
 */
package org.welnovan.androidclient.app.views.auditorium;

public final class AuditoriumPlaceholder {
}
