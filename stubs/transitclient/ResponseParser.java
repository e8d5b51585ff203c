// Stand-in for HERE's transit backend client (outside code that no registry serves): reads an answer, a JSON
// object with a result or an error, into the model classes: each field from the key of its name (or its
// @SerializedName), an absent optional as empty, an absent list as empty, a date from milliseconds.
package transitclient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import transitclient.model.ErrorInfo;
import transitclient.model.Response;
import urban.mobility.service.client.core.model.OptionalValue;

public class ResponseParser<T, R> {
    private static final Gson GSON = new Gson();
    private final Class<? extends T> resultType;

    protected ResponseParser(Class<? extends T> resultType) {
        this.resultType = resultType;
    }

    public Response<T> parse(String body, R request) throws ResponseParseException, ServiceException {
        try {
            JsonObject answer = new JsonParser().parse(body).getAsJsonObject();
            return new Response<T>((ErrorInfo) bind(answer.get("error"), ErrorInfo.class), resultType.cast(bind(answer.get("result"), resultType)));
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new ResponseParseException(String.valueOf(e.getMessage()));
        }
    }

    private static Object bind(JsonElement json, Type type) throws ReflectiveOperationException {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        boolean absent = json == null || json.isJsonNull();
        if (OptionalValue.class.isAssignableFrom(raw)) {
            return new OptionalValue<>(absent ? null : bind(json, ((ParameterizedType) type).getActualTypeArguments()[0]));
        } else if (List.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : absent ? new JsonArray() : json.getAsJsonArray()) {
                list.add(bind(item, ((ParameterizedType) type).getActualTypeArguments()[0]));
            }
            return list;
        } else if (absent) {
            return null;
        } else if (raw == Date.class) {
            return new Date(json.getAsLong());
        } else if (!json.isJsonObject()) {
            return GSON.fromJson(json, raw);
        }
        Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        for (Class<?> c = raw; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                SerializedName name = field.getAnnotation(SerializedName.class);
                JsonElement value = json.getAsJsonObject().get(name != null ? name.value() : field.getName());
                if (!Modifier.isStatic(field.getModifiers()) && !(field.getType().isPrimitive() && value == null)) {
                    field.setAccessible(true);
                    field.set(object, bind(value, field.getGenericType()));
                }
            }
        }
        return object;
    }
}
