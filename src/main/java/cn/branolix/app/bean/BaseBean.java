/*
 * Serializable root that most beans here extend for their fields.
 */
package cn.branolix.app.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = -1653014188878954360L;

    public BaseBean() {
    }


}
