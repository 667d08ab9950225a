/*
 * Plain JUnit checks of the Geo and GeoE lookup tables, by code, id and name, and of their
 * fallbacks for unknown keys.
 */
package com.weltaren.securityhelper.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeoTest {

	@Test
	public void findsByCodeAndById() {
		Geo france = Geo.findByCode("FR");
		assertEquals(Integer.valueOf(60), france.getId());
		assertEquals("France", france.getName());
		assertEquals("FR", france.getCountryCode());
		assertSame(france, Geo.findById(60));
		// Id 183 has the code "UK" while its GeoE constant is GB, so a code and its constant's
		// name can differ.
		assertEquals("UK", Geo.findById(183).getCode());
		assertEquals(GeoE.GB, GeoE.getById(183));
		assertEquals(GeoE.values().length, Geo.findAll().size());
		assertTrue(Geo.findAllIds().contains(273));
	}

	@Test
	public void unknownCodeOrIdGivesUnknown() {
		assertEquals("Unknown", Geo.findByCode("XX").getName());
		assertEquals("UNKNOWN_CTR", Geo.findById(9999).getCountryCode());
		// Unlike Geo, GeoE gives null for an unknown id rather than an Unknown entry.
		assertNull(GeoE.getById(9999));
	}

	@Test
	public void getByNameIgnoresCase() {
		assertEquals(GeoE.FR, GeoE.getByName("fRANCE"));
		assertNull(GeoE.getByName("France, Republic"));
	}
}
