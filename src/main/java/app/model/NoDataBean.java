package app.model;

import java.io.Serializable;

/**
 * @功能描述:   当接口返回数据实体为空
 */

public class NoDataBean implements Serializable{

}
