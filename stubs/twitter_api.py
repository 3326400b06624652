"""A stand-in for Twitter's REST API, version 1, which can't be had here. It answers the calls the
app makes from a data file's users, checking HTTP Basic auth against them; the tests start it too.

    python3 stubs/twitter_api.py PORT [DATA]    (DATA: stubs/twitter.json; avatars: stubs/NAME.png)
"""
import base64, json, os, re, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
USERS = {u['screen_name']: u for u in json.load(open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'twitter.json')))}


class Api(BaseHTTPRequestHandler):
    def send(self, status, body, kind='application/json'):
        body = json.dumps(body).encode() if kind == 'application/json' else body
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def user(self, name):
        url = 'http://%s/avatars/%s.png' % (self.headers['Host'], name)
        return {'id': USERS[name]['id'], 'screen_name': name, 'profile_image_url': url}

    def do_GET(self):
        avatar = re.fullmatch(r'/avatars/(\w+)\.png', self.path)
        if avatar and avatar[1] in USERS:
            return self.send(200, open(os.path.join(HERE, avatar[1] + '.png'), 'rb').read(), 'image/png')
        auth = self.headers.get('Authorization', '')
        name, _, password = base64.b64decode(auth[6:]).decode().partition(':') if auth.startswith('Basic ') else ('', '', '')
        if name not in USERS or USERS[name]['password'] != password:
            return self.send(401, {'error': 'Could not authenticate you.'})
        lists = re.fullmatch(r'/1/(\w+)/lists(/subscriptions)?\.json', self.path)
        if self.path == '/1/account/verify_credentials.json':
            self.send(200, self.user(name))
        elif self.path == '/1/saved_searches.json':
            self.send(200, USERS[name].get('searches', []))
        elif lists and lists[1] in USERS:
            # a user's own lists and subscriptions are kept as "owner/slug"
            kept = USERS[lists[1]].get('subscriptions' if lists[2] else 'lists', [])
            self.send(200, {'lists': [{'slug': l.split('/')[1], 'user': self.user(l.split('/')[0])} for l in kept]})
        else:
            self.send(404, {'error': 'Not found'})


server = ThreadingHTTPServer(('localhost', int(sys.argv[1])), Api)
print('Twitter API stand-in at http://localhost:%d/1/' % server.server_port, flush=True)
server.serve_forever()
