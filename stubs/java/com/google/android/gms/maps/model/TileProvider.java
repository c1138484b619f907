/* Stand-in for Google Maps' TileProvider: supplies the tile at x, y, zoom (null: none). */
package com.google.android.gms.maps.model;

public interface TileProvider {
    /**
     * Lacks the Maps API's NO_TILE; there, null means the tile may be asked for again.
     */
    Tile getTile(int x, int y, int zoom);
}
