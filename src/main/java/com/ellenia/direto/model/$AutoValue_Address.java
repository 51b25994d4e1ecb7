/*
 * Holds an address value and converts it to and from a JSON object through Gson. The abstract
 * class only forwards its eighteen constructor arguments to its superclass, and the nested
 * GsonTypeAdapter does the JSON work. write emits one named member for each getter that returns
 * non-null. read collects members by name into local variables and passes them, in constructor
 * order, to a new AutoValue_Address. Several JSON keys differ from the names of the getters that
 * feed them, so renaming a key or a getter changes the JSON format.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base for the concrete address type built by the adapter's read method; it keeps no state and
 * only passes constructor values up to its superclass.
 */
abstract class $AutoValue_Address extends $$AutoValue_Address {
	
	$AutoValue_Address(Long id,
 String street,
 String zipcode,
 String zipCode,
 String number,
 String complement,
 String city,
 String state,
 String neighborhood,
 Double deliveryFee,
 String lat,
 String lng,
 String geoLat,
 String geoLng,
 Double price,
 UserAddress userAddress,
 Integer isTakeout,
 String simpleFormattedAddress) {
		// Arguments pass through by position, and most of them are Strings, so a reordering here
		// still compiles but silently swaps values such as zipcode and zipCode.
		super(id,
 street,
 zipcode,
 zipCode,
 number,
 complement,
 city,
 state,
 neighborhood,
 deliveryFee,
 lat,
 lng,
 geoLat,
 geoLng,
 price,
 userAddress,
 isTakeout,
 simpleFormattedAddress);
	}
	/**
	 * Raw, untyped Gson adapter: write takes Object and casts it to Address, and read returns
	 * Object, so there is no compile-time type check and the caller must cast the result.
	 */
	public static final class GsonTypeAdapter extends TypeAdapter {
		/**
		 * Each JSON member has its own delegate, looked up once in the constructor so that every
		 * read or write reuses it instead of asking Gson again.
		 */
		private final TypeAdapter<Long> idAdapter;
		private final TypeAdapter<String> streetAdapter;
		private final TypeAdapter<String> zipcodeAdapter;
		private final TypeAdapter<String> zipCodeAdapter;
		private final TypeAdapter<String> numberAdapter;
		private final TypeAdapter<String> complementAdapter;
		private final TypeAdapter<String> cityAdapter;
		private final TypeAdapter<String> stateAdapter;
		private final TypeAdapter<String> neighborhoodAdapter;
		private final TypeAdapter<Double> deliveryFeeAdapter;
		private final TypeAdapter<String> latAdapter;
		private final TypeAdapter<String> lngAdapter;
		private final TypeAdapter<String> geoLatAdapter;
		private final TypeAdapter<String> geoLngAdapter;
		private final TypeAdapter<Double> priceAdapter;
		private final TypeAdapter<UserAddress> userAddressAdapter;
		private final TypeAdapter<Integer> isTakeoutAdapter;
		private final TypeAdapter<String> simpleFormattedAddressAdapter;
	
	/**
	 * Delegates come from the given Gson instance, so the adapters registered on that instance,
	 * such as the one for UserAddress, decide how nested values are read and written.
	 */
	public GsonTypeAdapter(Gson gson) {
		this.idAdapter = gson.getAdapter(Long.class);
		this.streetAdapter = gson.getAdapter(String.class);
		this.zipcodeAdapter = gson.getAdapter(String.class);
		this.zipCodeAdapter = gson.getAdapter(String.class);
		this.numberAdapter = gson.getAdapter(String.class);
		this.complementAdapter = gson.getAdapter(String.class);
		this.cityAdapter = gson.getAdapter(String.class);
		this.stateAdapter = gson.getAdapter(String.class);
		this.neighborhoodAdapter = gson.getAdapter(String.class);
		this.deliveryFeeAdapter = gson.getAdapter(Double.class);
		this.latAdapter = gson.getAdapter(String.class);
		this.lngAdapter = gson.getAdapter(String.class);
		this.geoLatAdapter = gson.getAdapter(String.class);
		this.geoLngAdapter = gson.getAdapter(String.class);
		this.priceAdapter = gson.getAdapter(Double.class);
		this.userAddressAdapter = gson.getAdapter(UserAddress.class);
		this.isTakeoutAdapter = gson.getAdapter(Integer.class);
		this.simpleFormattedAddressAdapter = gson.getAdapter(String.class);
	}
	
	/**
	 * Writes one JSON object and omits any property whose getter returns null rather than writing
	 * it as null, so to read an omitted key and a null value look the same.
	 */
	@Override
	public final void write(JsonWriter jsonWriter, Object o) throws IOException {
		// A value that is not an Address fails here with ClassCastException before anything is
		// written.
		Address object = (Address) o;
 		jsonWriter.beginObject();
		if (object.getId() != null) { 
		  jsonWriter.name("id");
		  this.idAdapter.write(jsonWriter, object.getId());
		}	
		if (object.getStreet() != null) { 
		  jsonWriter.name("street");
		  this.streetAdapter.write(jsonWriter, object.getStreet());
		}	
		// Key names differ from getter names: getZipCode is written under zipcode, and
		// getFallbackZipCode under zip_code.
		if (object.getZipCode() != null) { 
		  jsonWriter.name("zipcode");
		  this.zipcodeAdapter.write(jsonWriter, object.getZipCode());
		}	
		if (object.getFallbackZipCode() != null) { 
		  jsonWriter.name("zip_code");
		  this.zipCodeAdapter.write(jsonWriter, object.getFallbackZipCode());
		}	
		if (object.getNumber() != null) { 
		  jsonWriter.name("number");
		  this.numberAdapter.write(jsonWriter, object.getNumber());
		}	
		if (object.getComplement() != null) { 
		  jsonWriter.name("complement");
		  this.complementAdapter.write(jsonWriter, object.getComplement());
		}	
		if (object.getCity() != null) { 
		  jsonWriter.name("city");
		  this.cityAdapter.write(jsonWriter, object.getCity());
		}	
		if (object.getState() != null) { 
		  jsonWriter.name("state");
		  this.stateAdapter.write(jsonWriter, object.getState());
		}	
		if (object.getNeighborhood() != null) { 
		  jsonWriter.name("neighborhood");
		  this.neighborhoodAdapter.write(jsonWriter, object.getNeighborhood());
		}	
		if (object.getDeliveryFee() != null) { 
		  jsonWriter.name("delivery_fee");
		  this.deliveryFeeAdapter.write(jsonWriter, object.getDeliveryFee());
		}	
		// getLatitude and getLongitude go out as lat and lng, and their fallback counterparts
		// below go out as geo_lat and geo_lng.
		if (object.getLatitude() != null) { 
		  jsonWriter.name("lat");
		  this.latAdapter.write(jsonWriter, object.getLatitude());
		}	
		if (object.getLongitude() != null) { 
		  jsonWriter.name("lng");
		  this.lngAdapter.write(jsonWriter, object.getLongitude());
		}	
		if (object.getFallbackLatitude() != null) { 
		  jsonWriter.name("geo_lat");
		  this.geoLatAdapter.write(jsonWriter, object.getFallbackLatitude());
		}	
		if (object.getFallbackLongitude() != null) { 
		  jsonWriter.name("geo_lng");
		  this.geoLngAdapter.write(jsonWriter, object.getFallbackLongitude());
		}	
		if (object.getPrice() != null) { 
		  jsonWriter.name("price");
		  this.priceAdapter.write(jsonWriter, object.getPrice());
		}	
		if (object.getUserAddress() != null) { 
		  jsonWriter.name("user_address");
		  this.userAddressAdapter.write(jsonWriter, object.getUserAddress());
		}	
		// getType supplies the Integer written under is_takeout, and getLabel below supplies
		// simple_formatted_address.
		if (object.getType() != null) { 
		  jsonWriter.name("is_takeout");
		  this.isTakeoutAdapter.write(jsonWriter, object.getType());
		}	
		if (object.getLabel() != null) { 
		  jsonWriter.name("simple_formatted_address");
		  this.simpleFormattedAddressAdapter.write(jsonWriter, object.getLabel());
		}
 		// Closes the object opened at the start; each name written above has exactly one value
 		// after it, which JsonWriter requires before endObject.
 		jsonWriter.endObject();
  }
	
	/**
	 * Reads one JSON object into the locals below and builds the result from them; the stream must
	 * be at the start of an object or beginObject throws. Example: {"id":5,"city":null,"foo":1}
	 * gives id 5 and leaves city and every other property null.
	 */
	@Override
	public final Object read(JsonReader jsonReader) throws IOException {
		jsonReader.beginObject();
		// Every property starts as null, so a key missing from the input stays null in the result.
		Long id = null;
		String street = null;
		String zipcode = null;
		String zipCode = null;
		String number = null;
		String complement = null;
		String city = null;
		String state = null;
		String neighborhood = null;
		Double deliveryFee = null;
		String lat = null;
		String lng = null;
		String geoLat = null;
		String geoLng = null;
		Double price = null;
		UserAddress userAddress = null;
		Integer isTakeout = null;
		String simpleFormattedAddress = null;
  		// Inside the switch, continue moves on to the next member of this loop; only the default
  		// branch leaves the switch, after skipping the value.
  		while (jsonReader.hasNext()) {
			String _name = jsonReader.nextName();
			// An explicit JSON null is consumed without calling the delegate, which leaves the
			// local null just as if the key were absent.
			if (jsonReader.peek() == JsonToken.NULL) {
 			  jsonReader.skipValue();
			  continue;
			}
			// Keys must match exactly, including case, so zipcode and zip_code fill different
			// locals; if a key appears twice, the later value overwrites the earlier one.
			switch (_name) {
					case "id":
						  id = this.idAdapter.read(jsonReader);
						continue;
					case "street":
						  street = this.streetAdapter.read(jsonReader);
						continue;
					case "zipcode":
						  zipcode = this.zipcodeAdapter.read(jsonReader);
						continue;
					case "zip_code":
						  zipCode = this.zipCodeAdapter.read(jsonReader);
						continue;
					case "number":
						  number = this.numberAdapter.read(jsonReader);
						continue;
					case "complement":
						  complement = this.complementAdapter.read(jsonReader);
						continue;
					case "city":
						  city = this.cityAdapter.read(jsonReader);
						continue;
					case "state":
						  state = this.stateAdapter.read(jsonReader);
						continue;
					case "neighborhood":
						  neighborhood = this.neighborhoodAdapter.read(jsonReader);
						continue;
					case "delivery_fee":
						  deliveryFee = this.deliveryFeeAdapter.read(jsonReader);
						continue;
					case "lat":
						  lat = this.latAdapter.read(jsonReader);
						continue;
					case "lng":
						  lng = this.lngAdapter.read(jsonReader);
						continue;
					case "geo_lat":
						  geoLat = this.geoLatAdapter.read(jsonReader);
						continue;
					case "geo_lng":
						  geoLng = this.geoLngAdapter.read(jsonReader);
						continue;
					case "price":
						  price = this.priceAdapter.read(jsonReader);
						continue;
					case "user_address":
						  userAddress = this.userAddressAdapter.read(jsonReader);
						continue;
					case "is_takeout":
						  isTakeout = this.isTakeoutAdapter.read(jsonReader);
						continue;
					case "simple_formatted_address":
						  simpleFormattedAddress = this.simpleFormattedAddressAdapter.read(jsonReader);
						continue;
				// The value of an unknown key is skipped, including any nested object or array, so
				// the stream lines up on the next name.
				default:
 				  jsonReader.skipValue();
			}
		}
		// Consumes the closing brace; without this the enclosing reader would still be inside this
		// object.
		jsonReader.endObject();
		// Values are passed by position in the same order as this class's constructor; swapping
		// two arguments of the same type here would still compile but put data in the wrong
		// properties.
		return new AutoValue_Address(id,
 street,
 zipcode,
 zipCode,
 number,
 complement,
 city,
 state,
 neighborhood,
 deliveryFee,
 lat,
 lng,
 geoLat,
 geoLng,
 price,
 userAddress,
 isTakeout,
 simpleFormattedAddress);
	}
}
}
