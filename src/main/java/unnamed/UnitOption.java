/*
 * Pairs a geometry Unit with the string resource ids of its full label and its abbreviation. All
 * three are set only in the constructor and are read afterwards.
 */
package unnamed;

import androidx.annotation.StringRes;

import com.esri.arcgisruntime.geometry.Unit;

public class UnitOption
{
    private int mStringId;
    private int mStringAbbreviationId;
    private Unit mUnit;

    public UnitOption(Unit unit, @StringRes int stringId, @StringRes int abbreviationId)
    {
        mUnit = unit;
        mStringId = stringId;
        mStringAbbreviationId = abbreviationId;
    }

    public Unit getUnit()
    {
        return mUnit;
    }

    @StringRes
    public int getStringId()
    {
        return mStringId;
    }

    @StringRes
    public int getStringAbbreviationId()
    {
        return mStringAbbreviationId;
    }
}
