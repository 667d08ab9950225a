/*
 * Wraps each GeoE constant in a single shared Geo object and looks countries up by code or by
 * numeric id, falling back to the unknown entry. Both lookup maps are built together and only on
 * first use, in insertion order.
 */
package com.weltaren.securityhelper.geo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Geo {
	private final GeoE geo;
	private static Map<String, Geo> byCode;
	private static Map<Integer, Geo> byId;
	private static final Geo UNKNOWN_GEO;

	static {
		// Calling getById here runs initMaps, so both maps already exist before any static lookup.
		UNKNOWN_GEO = getById().get(GeoE.UNKNOWN_CTR.id);
	}

	private Geo(GeoE geo) {
		this.geo = geo;
	}

	public Integer getId() {
		return geo.id;
	}

	public String getName() {
		return geo.fullName;
	}

	public String getCode() {
		return geo.name();
	}

	public String getCountryCode() {
		// Constants other than UNKNOWN_CTR have two-letter names, so substring returns the whole
		// name. UNKNOWN_CTR gives "UNKNOWN_CTR".
		return (geo == GeoE.UNKNOWN_CTR) ? GeoE.UNKNOWN_CTR.name() : geo.name().substring(0, 2);
	}

	public GeoE getGeo() {
		return this.geo;
	}

	private static Map<String, Geo> getByCode() {
		if (byCode == null) {
			initMaps();
		}
		return byCode;
	}

	private static Map<Integer, Geo> getById() {
		if (byId == null) {
			initMaps();
		}
		return byId;
	}

	private static void initMaps() {
		byCode = new LinkedHashMap<String, Geo>();
		byId = new LinkedHashMap<Integer, Geo>();
		for (GeoE geo : GeoE.values()) {
			Geo geoObj = new Geo(geo);
			byCode.put(geo.name(), geoObj);
			// GB and UK share id 183. UK comes later in values(), so its Geo replaces GB's under
			// that key, while byCode keeps both.
			byId.put(geo.id, geoObj);
		}
	}

	// Returns Unknown country, if code isn't found
	public static Geo findByCode(String code) {
		Geo geo = getByCode().get(code);
		return (geo != null) ? geo : UNKNOWN_GEO;
	}

	// Unknown country, if id isn't found
	public static Geo findById(int id) {
		Geo geo = getById().get(id);
		return (geo != null) ? geo : new Geo(GeoE.UNKNOWN_CTR);
	}

	public static Collection<Geo> findAll() {
		return getByCode().values();
	}

	public static Collection<Integer> findAllIds() {
		return getById().keySet();
	}

}
