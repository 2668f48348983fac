package com.solmevia.lib.cashlezwrapper.service.authentication;

/**
 * A {@link AuthenticationService} interface that describes sub-classes' contract for sub services class
 */
public interface AuthenticationService {
}
