/*
 * Declares an empty public final class holding no state or behavior.
 */
package org.welnovan.androidclient.app.models.catalog;

public final class CatalogMarkerE {
}
