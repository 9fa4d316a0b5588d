/*
 * City row with a parentId link and an @Unique id for the database layer; toString returns the
 * short name.
 */
package cn.branolix.app.bean;

import com.luki.x.db.annotation.Unique;

public class CityBean extends BaseBean {

    private static final long serialVersionUID = -8137647564702781292L;

    @Unique
    public long id;

    public long parentId;

    public String fullName;

    public String name;

    @Override
    public String toString() {
        return name;
    }

}
