/*
 * Member-less base joining ServiceInjection with the component marker; ServiceInjector extends it.
 */
package app.di;

import component.GeneratedComponentMarker;
import serviceinjection.ServiceInjection;

public abstract class BaseServiceComponent implements ServiceInjection, GeneratedComponentMarker {}
