// Stand-in data for the stand-in servers (lookup, product details, version, GEPIR): loads the
// tab-separated file standin-data.tsv (GS1 prefix ranges, parties, items, version features).

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StandInData {
    static final class Party {
        String prefix, gln, street, postalCode, city, country, tel, fax, email, website, person;
        String nameEN, nameVN;

        String name(String lang) {
            return "VN".equals(lang) ? nameVN : nameEN;
        }
    }

    static final class Item {
        String gtin, brandName, size, netContent, classCode, unitDesc, uri, price;
        String nameEN, nameVN, descEN, descVN;
        int colour; // 0xRRGGBB of the product pictures

        String itemName(String lang) {
            return "VN".equals(lang) ? nameVN : nameEN;
        }

        String description(String lang) {
            return "VN".equals(lang) ? descVN : descEN;
        }
    }

    private final List<String[]> ranges = new ArrayList<>(); // from, to, ISO2, country name
    private final List<Party> parties = new ArrayList<>();
    private final Map<String, Item> items = new HashMap<>();
    private final Map<String, String> features = new HashMap<>();

    static StandInData load(Path file) throws IOException {
        StandInData d = new StandInData();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "range":
                    d.ranges.add(new String[]{f[1], f[2], f[3], f[4]});
                    break;
                case "party": {
                    Party p = new Party();
                    p.prefix = f[1]; p.gln = f[2]; p.nameEN = f[3]; p.nameVN = f[4];
                    p.street = f[5]; p.postalCode = f[6]; p.city = f[7]; p.country = f[8];
                    p.tel = f[9]; p.fax = f[10]; p.email = f[11]; p.website = f[12]; p.person = f[13];
                    d.parties.add(p);
                    break;
                }
                case "item": {
                    Item i = new Item();
                    i.gtin = normalize(f[1]); i.brandName = f[2]; i.nameEN = f[3]; i.nameVN = f[4];
                    i.size = f[5]; i.netContent = f[6]; i.classCode = f[7]; i.unitDesc = f[8];
                    i.uri = f[9]; i.price = f[10]; i.descEN = f[11]; i.descVN = f[12];
                    i.colour = Integer.parseInt(f[13], 16);
                    d.items.put(i.gtin, i);
                    break;
                }
                case "feature":
                    d.features.put(f[1], f[2]);
                    break;
                default:
                    throw new IOException("unknown record: " + f[0]);
            }
        }
        return d;
    }

    // GTIN-13 form: a 14-digit code loses its leading 0, a 12-digit UPC-A gains one.
    static String normalize(String code) {
        if (code.length() == 14 && code.startsWith("0")) {
            return code.substring(1);
        }
        return code.length() == 12 ? "0" + code : code;
    }

    Party partyForCode(String code) {
        String c = normalize(code);
        Party best = null;
        for (Party p : parties) {
            if (c.startsWith(p.prefix) && (best == null || p.prefix.length() > best.prefix.length())) {
                best = p;
            }
        }
        return best;
    }

    Party partyByGln(String gln) {
        for (Party p : parties) {
            if (p.gln.equals(gln)) {
                return p;
            }
        }
        return null;
    }

    Item item(String gtin) {
        return items.get(normalize(gtin));
    }

    String countryForCode(String code) {
        String[] r = range(normalize(code));
        return r == null ? null : r[2];
    }

    // English country name for an ISO2 code, or the code itself.
    String countryName(String iso2) {
        for (String[] r : ranges) {
            if (r[2].equals(iso2)) {
                return r[3];
            }
        }
        return iso2;
    }

    // Features of the current version, "EN" or "VN" (else EN).
    String feature(String lang) {
        return features.get("VN".equals(lang) ? "VN" : "EN");
    }

    private String[] range(String code) {
        if (code.length() < 3 || !code.chars().allMatch(Character::isDigit)) {
            return null;
        }
        int p = Integer.parseInt(code.substring(0, 3));
        for (String[] r : ranges) {
            if (p >= Integer.parseInt(r[0]) && p <= Integer.parseInt(r[1])) {
                return r;
            }
        }
        return null;
    }

    static boolean checkDigitOk(String code) {
        if (code.length() < 2 || !code.chars().allMatch(Character::isDigit)) {
            return false;
        }
        int sum = 0;
        for (int i = code.length() - 2, w = 3; i >= 0; i--, w = 4 - w) {
            sum += (code.charAt(i) - '0') * w;
        }
        return (10 - sum % 10) % 10 == code.charAt(code.length() - 1) - '0';
    }
}
