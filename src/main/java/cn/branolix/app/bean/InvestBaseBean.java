/*
 * Holds a list of InvestLogBean entries; unlike the other beans it does not extend BaseBean and is
 * not Serializable.
 */
package cn.branolix.app.bean;

import java.util.List;

public class InvestBaseBean {



    public List<InvestLogBean> buyListDTOList;
    
}
