/*
 * Wraps a single list of MatchitmeModel records on top of BaseModel; the list is stored and
 * returned by reference.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchClassificationModel extends BaseModel
{
    private List<MatchitmeModel> records;
    
    public List<MatchitmeModel> getRecords()
    {
        return records;
    }

    public void setRecords(List<MatchitmeModel> records)
    {
        this.records = records;
    }

    
}
