// Local stand-ins for the two servers the library calls, on 127.0.0.1 (node stubs/server.js [port]):
// - /TAS/v1/security/securityVerifier: a plain stand-in for the security verifier; it answers with
//   the query parameters it received, as JSON, or 400 without an appId.
// - /maps/api/geocode/json: a working replacement for Google's Geocoding API that looks the country
//   up with @rapideditor/country-coder and answers in the API's shape.
const http = require('http');
const { iso1A2Code } = require('@rapideditor/country-coder');

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  if (req.method !== 'GET') return send(res, 404, { error: 'not found' });
  if (url.pathname === '/TAS/v1/security/securityVerifier') {
    const params = Object.fromEntries(url.searchParams);
    if (!params.appId) return send(res, 400, { error: 'appId is required' });
    return send(res, 200, params);
  }
  if (url.pathname === '/maps/api/geocode/json') {
    const latlng = (url.searchParams.get('latlng') || '').split(',');
    const [lat, lng] = latlng.map((v) => (v.trim() === '' ? NaN : Number(v)));
    if (latlng.length !== 2 || !Number.isFinite(lat) || !Number.isFinite(lng)) {
      return send(res, 400, { status: 'INVALID_REQUEST', results: [] });
    }
    const code = iso1A2Code([lng, lat]);
    if (!code) return send(res, 200, { status: 'ZERO_RESULTS', results: [] });
    return send(res, 200, {
      status: 'OK',
      results: [{ address_components: [{ short_name: code, types: ['country', 'political'] }] }],
    });
  }
  send(res, 404, { error: 'not found' });
});

const port = Number(process.argv[2] || 8099);
server.listen(port, '127.0.0.1', () => console.log(`stubs listening on http://127.0.0.1:${port}`));
