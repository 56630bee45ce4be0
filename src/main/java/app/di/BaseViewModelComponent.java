/*
 * Member-less abstract type that implements twenty ScreenInjector interfaces from separate
 * packages, plus a fragment entry point and a marker interface. One component object can therefore
 * be cast to any of them.
 */
package app.di;

import component.GeneratedComponentMarker;
import viewmodels.FactoryEntryPoints;

public abstract class BaseViewModelComponent
    implements alpha.ScreenInjector, beta.ScreenInjector, gamma.ScreenInjector, delta.ScreenInjector,
        epsilon.ScreenInjector, zeta.ScreenInjector, eta.ScreenInjector, theta.ScreenInjector,
        iota.ScreenInjector, kappa.ScreenInjector, lambda.ScreenInjector, mu.ScreenInjector,
        nu.ScreenInjector, xi.ScreenInjector, omicron.ScreenInjector, pi.ScreenInjector,
        rho.ScreenInjector, sigma.ScreenInjector, tau.ScreenInjector, upsilon.ScreenInjector,
        FactoryEntryPoints.FragmentEntry, GeneratedComponentMarker {
}
