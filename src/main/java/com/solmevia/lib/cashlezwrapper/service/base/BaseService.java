package com.solmevia.lib.cashlezwrapper.service.base;

/**
 * A {@link BaseService} interface that describes sub-classes' contract for sub services class
 */
public interface BaseService {
}
