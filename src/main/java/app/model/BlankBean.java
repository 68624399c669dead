package app.model;

import java.io.Serializable;

/**
 * @功能描述:  该字段为空
 */

public class BlankBean implements Serializable {
}
