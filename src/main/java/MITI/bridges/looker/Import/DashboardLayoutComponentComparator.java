package MITI.bridges.looker.Import;

import MITI.bridges.looker.Import.Objects.DashboardLayoutComponent;

import java.util.Comparator;

/**
 * Rows and columns are compared only when both sides have them; a null on either side skips that
 * key, so nulls compare equal at that level.
 */
public class DashboardLayoutComponentComparator implements Comparator<DashboardLayoutComponent>
{
    /**
     * This comparator is used because we need collections of DashboardLayoutComponent sorted by
     * increasing row number followed by increasing column number. 
     */
    @Override
    public int compare(DashboardLayoutComponent dlc1, DashboardLayoutComponent dlc2)
    {
        if (dlc1.getRow() != null && dlc2.getRow() != null)
        {
            // The long difference is cast to int, which gives the right sign only while the
            // difference fits in an int.
            long diff = dlc1.getRow() - dlc2.getRow();
            if (diff != 0)
            {
                return (int) diff;
            }
        }
        if (dlc1.getColumn() != null && dlc2.getColumn() != null)
        {
            long diff = dlc1.getColumn() - dlc2.getColumn();
            if (diff != 0)
            {
                return (int) diff;
            }
        }
        return 0;
    }
}
