/*
 * Eight compass points numbered 1 to 8 clockwise from North, each turned into a display string
 * resource by getDirctionResourceId.
 */
package com.bratara.meisdk.model.Enum;

import com.bratara.meisdk.R;

public enum EnumDirection {
    North(1),

    NorthEast(2),

    East(3),

    SouthEast(4),

    South(5),

    SouthWest(6),

    West(7),

    NorthWest(8);

    private int value;

    private EnumDirection(int value) {
        this.value = value;
    }

    public int getDirctionResourceId() {
        // North's resource is the starting value, so value 1 takes no branch and keeps it.
        // SouthWest, holding 6, matches the fifth test and gets direction_south_west.
        int resID = R.string.direction_north;
        if (value == 2)
            resID = R.string.direction_north_east;
        else if (value == 3)
            resID = R.string.direction_east;
        else if (value == 4)
            resID = R.string.direction_south_east;
        else if (value == 5)
            resID = R.string.direction_south;
        else if (value == 6)
            resID = R.string.direction_south_west;
        else if (value == 7)
            resID = R.string.direction_west;
        else if (value == 8)
            resID = R.string.direction_north_west;
        return resID;
    }
}
