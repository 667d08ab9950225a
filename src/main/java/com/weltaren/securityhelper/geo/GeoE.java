/*
 * Lists the countries and territories the app knows, each with a numeric id and a display name,
 * with UNKNOWN_CTR first as the fallback entry. Ids do not follow declaration order: UNKNOWN_CTR
 * is 273 and AC is 262. Treat them as keys, not positions. Both static finders scan values() in
 * declaration order and return the first match or null. Geo builds its maps from that same order.
 */
package com.weltaren.securityhelper.geo;

public enum GeoE {
	/**
	 * Constant names are the codes that Geo.findByCode matches against a geocoder's short country
	 * name. UNKNOWN_CTR is the only name longer than two letters. GB and UK both carry 183 and the
	 * same full name, so id lookups depend on which duplicate a lookup keeps. Several full names
	 * stop mid-word after 32 characters, for example "Congo, Democratic Republic of th", and name
	 * matching needs that exact form.
	 */
	UNKNOWN_CTR(273, "Unknown"), AC(262, "Ascension"), AD(4, "Andorra"), AE(182, "United Arab Emirates"), AF(1, "Afghanistan"), AG(6, "Antigua and Barbuda"), AI(223, "Anguilla"), AL(2, "Albania"), AM(8, "Armenia"), AN(
			260, "Netherlands Antilles"), AO(5, "Angola"), AQ(264, "Antarctica"), AR(7, "Argentina"), AS(238, "American Samoa"), AT(10, "Austria"), AU(9, "Australia"), AW(259, "Aruba"), AX(
			258, "Aland"), AZ(11, "Azerbaijan"), BA(22, "Bosnia and Herzegovina"), BB(15, "Barbados"), BD(14, "Bangladesh"), BE(17, "Belgium"), BF(27, "Burkina Faso"), BG(26, "Bulgaria"), BH(
			13, "Bahrain"), BI(28, "Burundi"), BJ(19, "Benin"), BL(210, "Saint Barthelemy"), BM(224, "Bermuda"), BN(25, "Brunei"), BO(21, "Bolivia"), BR(24, "Brazil"), BS(12,
			"Bahamas, The"), BT(20, "Bhutan"), BV(216, "Bouvet Island"), BW(23, "Botswana"), BY(16, "Belarus"), BZ(18, "Belize"), CA(31, "Canada"), CC(203, "Cocos (Keeling) Islands"), CD(39,
			"Congo, Democratic Republic of th"), CF(
			33,
			"Central African Republic"), CG(40, "Congo, Republic of the (Congo)"), CH(167, "Switzerland"), CI(42, "Cote d'Ivoire (Ivory Coast)"), CK(217, "Cook Islands"), CL(35, "Chile"), CM(
			30, "Cameroon"), CN(36, "China, People's Republic of"), CO(37, "Colombia"), CR(41, "Costa Rica"), CS(265, "Kosovo"), CU(44, "Cuba"), CV(32, "Cape Verde"), CX(202, "Christmas Island"), CY(
			45, "Cyprus"), CZ(46, "Czech Republic"), DE(64, "Germany"), DJ(48, "Djibouti"), DK(47, "Denmark"), DM(49, "Dominica"), DO(50, "Dominican Republic"), DZ(3, "Algeria"), EC(51, "Ecuador"), EE(
			56,
			"Estonia"), EG(52, "Egypt"), EH(267, "Western Sahara"), ER(55, "Eritrea"), ES(161, "Spain"), ET(57, "Ethiopia"), FI(59, "Finland"), FJ(58, "Fiji"), FK(229, "Falkland Islands (Islas Malvinas"), FM(
			113,
			"Micronesia"), FO(252, "Faroe Islands"), FR(60, "France"), GA(61, "Gabon"), GB(183, "United Kingdom"), GD(67, "Grenada"), GE(63, "Georgia"), GF(254, "French Guiana"), GG(220, "Guernsey"), GH(
			65,
			"Ghana"), GI(230, "Gibraltar"), GL(253, "Greenland"), GM(62, "Gambia, The"), GN(69, "Guinea"), GP(255, "Guadeloupe"), GQ(54, "Equatorial Guinea"), GR(66, "Greece"), GS(
			234,
			"South Georgia and the South Sand"), GT(68, "Guatemala"), GU(240, "Guam"), GW(70, "Guinea-Bissau"), GY(71, "Guyana"), HK(250, "Hong Kong"), HM(205, "Heard Island and McDonald Island"), HN(
			73,
			"Honduras"), HR(43, "Croatia"), HT(72, "Haiti"), HU(74, "Hungary"), ID(77, "Indonesia"), IE(80, "Ireland"), IL(81, "Israel"), IM(221, "Isle of Man"), IN(
			76,
			"India"), IO(225, "British Indian Ocean Territory"), IQ(79, "Iraq"), IR(78, "Iran"), IS(75, "Iceland"), IT(82, "Italy"), JE(222, "Jersey"), JM(83, "Jamaica"), JO(85, "Jordan"), JP(84,
			"Japan"), KE(87, "Kenya"), KG(92, "Kyrgyzstan"), KH(29, "Cambodia"), KI(88, "Kiribati"), KM(38, "Comoros"), KN(144, "Saint Kitts and Nevis"), KP(89, "Korea, Democratic People's Repub"), KR(
			90,
			"Korea, Republic of  (South Korea"), KW(91, "Kuwait"), KY(228, "Cayman Islands"), KZ(86, "Kazakhstan"), LA(93, "Laos"), LB(95, "Lebanon"), LC(145, "Saint Lucia"), LI(99,
			"Liechtenstein"), LK(162, "Sri Lanka"), LR(
			97,
			"Liberia"), LS(96, "Lesotho"), LT(100, "Lithuania"), LU(101, "Luxembourg"), LV(94, "Latvia"), LY(98, "Libya"), MA(118, "Morocco"), MC(115, "Monaco"), MD(114, "Moldova"), ME(117,
			"Montenegro"), MF(211, "Saint Martin"), MG(
			103,
			"Madagascar"), MH(109, "Marshall Islands"), MK(102, "Macedonia"), ML(107, "Mali"), MM(120, "Myanmar (Burma)"), MN(116, "Mongolia"), MO(251, "Macau"), MP(236, "Northern Mariana Islands"), MQ(
			256,
			"Martinique"), MR(110, "Mauritania"), MS(231, "Montserrat"), MT(108, "Malta"), MU(111, "Mauritius"), MV(106, "Maldives"), MW(104, "Malawi"), MX(112, "Mexico"), MY(105, "Malaysia"), MZ(
			119,
			"Mozambique"), NA(121, "Namibia"), NC(207, "New Caledonia"), NE(127, "Niger"), NF(206, "Norfolk Island"), NG(128, "Nigeria"), NI(126, "Nicaragua"), NL(124, "Netherlands"), NO(129,
			"Norway"), NP(123, "Nepal"), NR(122, "Nauru"), NU(218, "Niue"), NZ(125, "New Zealand"), OM(130, "Oman"), PA(133, "Panama"), PE(136, "Peru"), PF(208, "French Polynesia"), PG(
			134,
			"Papua New Guinea"), PH(137, "Philippines"), PK(131, "Pakistan"), PL(138, "Poland"), PM(212, "Saint Pierre and Miquelon"), PN(232, "Pitcairn Islands"), PR(237, "Puerto Rico"), PS(
			266,
			"Palestinian Territories (Gaza St"), PT(139, "Portugal"), PW(132, "Palau"), PY(135, "Paraguay"), QA(140, "Qatar"), RE(257, "Reunion"), RO(141, "Romania"), RS(152, "Serbia"), RU(
			142,
			"Russia"), RW(143, "Rwanda"), SA(150, "Saudi Arabia"), SB(158, "Solomon Islands"), SC(153, "Seychelles"), SD(163, "Sudan"), SE(166, "Sweden"), SG(155, "Singapore"), SH(233, "Saint Helena"), SI(
			157,
			"Slovenia"), SJ(261, "Svalbard"), SK(156, "Slovakia"), SL(154, "Sierra Leone"), SM(148, "San Marino"), SN(151, "Senegal"), SO(159, "Somalia"), SR(164, "Suriname"), ST(149,
			"Sao Tome and Principe"), SV(53, "El Salvador"), SY(168, "Syria"), SZ(
			165,
			"Swaziland"), TA(263, "Tristan da Cunha"), TC(235, "Turks and Caicos Islands"), TD(34, "Chad"), TF(214, "French Southern and Antarctic La"), TG(173, "Togo"), TH(171, "Thailand"), TJ(169,
			"Tajikistan"), TK(219, "Tokelau"), TL(172, "Timor-Leste (East Timor)"), TM(178, "Turkmenistan"), TN(176, "Tunisia"), TO(174, "Tonga"), TR(177, "Turkey"), TT(175, "Trinidad and Tobago"), TV(
			179,
			"Tuvalu"), TW(195, "China, Republic of (Taiwan)"), TZ(170, "Tanzania"), UA(181, "Ukraine"), UG(180, "Uganda"), UK(183, "United Kingdom"), US(184, "United States"), UY(185, "Uruguay"), UZ(
			186,
			"Uzbekistan"), VA(188, "Vatican City"), VC(146, "Saint Vincent and the Grenadines"), VE(189, "Venezuela"), VG(227, "British Virgin Islands"), VI(248, "U.S. Virgin Islands"), VN(190, "Vietnam"), VU(
			187,
			"Vanuatu"), WF(213, "Wallis and Futuna"), WS(147, "Samoa"), YE(191, "Yemen"), YT(209, "Mayotte"), ZA(160, "South Africa"), ZM(192, "Zambia"), ZW(193, "Zimbabwe");

	/**
	 * Numeric key for Geo's id map and the value ReverseGeo hands to its listener. It is not the
	 * ordinal, so reordering the constants leaves it unchanged.
	 */
	public final int id;
	/**
	 * Display name, returned unchanged by Geo.getName. getByName compares against it ignoring
	 * case.
	 */
	public final String fullName;

	private GeoE(final int id, final String fullName) {
		this.id = id;
		this.fullName = fullName;
	}

	/**
	 * Returns the first constant in declaration order with this id, or null when none has it.
	 * Geo.findById instead falls back to the unknown entry. For 183 this gives GB, because GB is
	 * declared before UK. Geo's id map holds UK for the same id, because its later put overwrites
	 * GB.
	 */
	public static GeoE getById(final int id) {
		for (GeoE geo : GeoE.values()) {
			if (geo.id == id) {
				return geo;
			}
		}
		return null;
	}

	/**
	 * Compares lower-cased forms using the default locale, so "united states" finds US. No match
	 * returns null, and a null argument throws NullPointerException at toLowerCase. "United
	 * Kingdom" resolves to GB, the first match. The whole stored name must match, including any
	 * name that ends after 32 characters.
	 */
	public static GeoE getByName(final String fullName) {
		for (GeoE geo : GeoE.values()) {
			if (geo.fullName.toLowerCase().equals(fullName.toLowerCase())) {
				return geo;
			}
		}
		return null;
	}
}
