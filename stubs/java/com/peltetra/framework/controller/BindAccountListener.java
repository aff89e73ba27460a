// Stand-in for the host plug-in framework's BindAccountListener (stubs/): the plug-ins use it only as a field type.
package com.peltetra.framework.controller;

/**
 * Listener for account binding; the plug-ins only hold a field of this type.
 */
public interface BindAccountListener {
}
