/*
 * Lists the platform releases from API level 3 to 24, each constant carrying a display version
 * string, a codename and its integer API level; levels 5, 6 and 20 have no constant. Constants are
 * declared in ascending level order, and that order is the series index VersionChartFragment uses,
 * so inserting or reordering constants shifts that mapping.
 */
package unnamed;

public enum AndroidVersion2 {

    Api3("1.5",
            "Cupcake",
            3),
    Api4("1.6",
            "Donut",
            4),
    Api7("2.1",
            "Eclair",
            7),
    Api8("2.2",
            "Froyo",
            8),
    Api9("2.3 - 2.3.2",
            "Gingerbread",
            9),
    Api10("2.3.3 - 2.3.7",
            "Gingerbread",
            10),
    Api11("3.0",
            "Honeycomb",
            11),
    Api12("3.1",
            "Honeycomb",
            12),
    Api13("3.2",
            "Honeycomb",
            13),
    Api14("4.0 - 4.0.2",
            "Ice Cream Sandwich",
            14),
    Api15("4.0.3 - 4.0.4",
            "Ice Cream Sandwich",
            15),
    Api16("4.1.x",
            "Jelly Bean",
            16),
    Api17("4.2.x",
            "Jelly Bean",
            17),
    Api18("4.3",
            "Jelly Bean",
            18),
    Api19("4.4",
            "KitKat",
            19),
    Api21("5.0",
            "Lollipop",
            21),
    Api22("5.1",
            "Lollipop",
            22),
    Api23("6.0",
            "Marshmallow",
            23),
    Api24("7.0",
            "Nougat",
            24);

    public final String versionName;
    public final String codename;
    public final int apiLevel;

    AndroidVersion2(String versionName, String codename, int apiLevel) {
        this.versionName = versionName;
        this.codename = codename;
        this.apiLevel = apiLevel;
    }

    /**
     * The constant with that API level, or null when there is none.
     */
    public static AndroidVersion2 fromApiLevel(int apiLevel) {
        // Scans every constant in order and returns the first whose level matches, so a level with
        // no constant, such as 20, falls through to null.
        for (AndroidVersion2 version : values()) {
            if (version.apiLevel == apiLevel) {
                return version;
            }
        }
        return null;
    }
}
