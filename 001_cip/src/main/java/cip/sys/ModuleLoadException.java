package cip.sys;

/** Thrown when a critical error prevents modules from being loaded. */
class ModuleLoadException extends Exception {

  ModuleLoadException(String reason) {
    super(reason);
  }

  /**
   * The message names the module as its toString prints it.
   */
  ModuleLoadException(SystemModule module) {
    this("error loading module " + module);
  }
}
