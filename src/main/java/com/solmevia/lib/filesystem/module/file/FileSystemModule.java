/*
 * Empty interface implemented by FileSystemModuleImpl; it declares no methods.
 */
package com.solmevia.lib.filesystem.module.file;

public interface FileSystemModule {

}
