/*
 * Pairs a display name gName with kName, which GridAdapter uses to name a drawable.
 */
package dranoVan.in.com.dranoVan.widget;

/**
 * 
 * This is property class to get ListName
 * 
 */
public class gListNames {

	private String gName;
	private String kName;

	public gListNames(String gName, String kName) {
		this.gName = gName;
		this.kName = kName;

	}

	public String getgName() {
		return gName;
	}

	public String getkName() {
		return kName;
	}

	@Override
	public boolean equals(Object object) {
		boolean sameSame = false;

		// Equality rests only on gName, with two null gNames counting as equal; kName is ignored.
		if (object != null && object instanceof gListNames) {
			gListNames gList = (gListNames) object;
			
			if (gName == null){
				sameSame = ( gList.gName == null);
			}else{
				sameSame = gName.equals(gList.gName);
			}
		}
		return sameSame;
	}
}
