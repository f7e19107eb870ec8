/*
 * Plain holder of three public string fields, read and written directly.
 */
package ns.kegend.youshenfen.model.pojo;

public class UpdateInfo {

    public String version;
    public String desc;
    public String apkurl;

}
