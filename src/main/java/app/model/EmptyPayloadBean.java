package app.model;

import java.io.Serializable;

/**
 * @功能描述: 当前接口为 实体内部没有数据，只是简单的判断接口的没能信息
 */

public class EmptyPayloadBean implements Serializable{

}
