/*
 * Stores tour stop types in TourStopTypes, keyed by the server id but deduplicated by name.
 * saveIfNotExist looks for a row with the same name. If one exists, it adopts that row's id
 * instead of saving; otherwise it saves this instance. A type with a null name is neither saved
 * nor changed. Database errors are printed and swallowed, leaving the id as it was.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.StopType;

@DatabaseTable(tableName = "TourStopTypes")
public class MTourStopType extends Model<MTourStopType, Integer>
{
    private static final long serialVersionUID = 1L;

    @DatabaseField(id=true)
    public int tourStopTypeId;

    @DatabaseField
    public String name;

    public MTourStopType()
    {
    }

    public MTourStopType(StopType stopType)
    {
        this.tourStopTypeId = stopType.objId;
        this.name = stopType.name;
    }

    public void saveIfNotExist()
    {
        MTourStopType tourStopTypeDoesExist;

        try
        {
            if(name != null)
            {
                QueryBuilder<MTourStopType, Integer> qBuilder = queryBuilder();
                Where<MTourStopType, Integer> where = qBuilder.where();
                where.eq("name", name);

                tourStopTypeDoesExist = fetchFirst(qBuilder.prepare());
                if(tourStopTypeDoesExist == null)
                {
                    // Only reached when no row has this name; the row is stored under the
                    // server-assigned tourStopTypeId.
                    save();
                }
                else
                {
                    // Callers such as MTourStop.saveTourStopType read this id afterwards, so stops
                    // point at the already stored type.
                    this.tourStopTypeId = tourStopTypeDoesExist.tourStopTypeId;
                }
            }
        }
        catch(Exception e)
        {
            // DB Error ...
            e.printStackTrace();
        }
    }

    @Override
    public Integer getPrimaryKeyValue()
    {
        return tourStopTypeId;
    }

    @Override
    protected Class<MTourStopType> getModelClass() { return MTourStopType.class; }

    @Override
    protected MTourStopType getInstance() { return this; }
}
