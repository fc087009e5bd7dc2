/*
 * Holds identity data (product class, description, product name, version and serial number) for
 * each add-on module in a static table with two slots, indexed by module id minus one. forModuleId
 * returns the shared slot record, and the setters change that record in place, so every caller
 * sees the update. resetModule swaps a slot for a blank record that keeps the module id.
 */
package cip.sidecar;

import cip.logger.LogLevel;

public class ModuleInfo {

    public ModuleInfo() {
        // do nothing
    }

    public ModuleInfo(int moduleId, String productClass, String description,
            String productName, String versionId, String serialNumber) {
        this.moduleId = moduleId;
        this.productClass = productClass;
        this.description = description;
        this.productName = productName;
        this.versionId = versionId;
        this.serialNumber = serialNumber;
    }

    /**
     * Maps a 1-based module id to its slot: id 1 gives index 0 and id 2 gives index 1. For id 3,
     * index 2 is not below the table length of 2, so a WARN is logged and a new blank record with
     * id 0 is returned. Setters called on that record change nothing in the table.
     */
    public static ModuleInfo forModuleId(int moduleId) {
        int index = moduleId - 1;
        if (index < modules.length) {
            return modules[index];
        }
        if (SidecarLog.isEnabled(LogLevel.WARN)) {
            SidecarLog.logger.warn(ModuleInfo.class.getName(), "?",
                    "Invalied moduleId " + moduleId);
        }
        return new ModuleInfo(0, "", "", "", "", "");
    }

    /**
     * Replaces the whole slot rather than clearing fields, so a reference obtained earlier from
     * forModuleId keeps the old values. There is no bounds check here; an id whose index falls
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static void resetModule(int moduleId) {
        int index = moduleId - 1;
        modules[index] = new ModuleInfo(moduleId, "", "", "", "", "");
    }

    @Override
    public String toString() {
        return "moduleId: " + moduleId + " {" + "productClass: " + productClass
                + "; productName: " + productName + "; description: "
                + description + "; versionId: " + versionId + "; serialnumber: "
                + serialNumber + "}";
    }

    public String getDescription() {
        return description;
    }

    public String getProductClass() {
        return productClass;
    }

    public String getProductName() {
        return productName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    // member variables
    private int moduleId;
    private String productClass;
    private String description;
    private String productName;
    private String versionId;
    private String serialNumber;

    // class variables
    private static ModuleInfo[] modules = {new ModuleInfo(1, "", "", "", "",
            ""), new ModuleInfo(2, "", "", "", "",
            "")};
}
